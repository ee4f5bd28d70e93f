/*
 * Callback that receives the adapter position of a tapped item.
 */
package com.mivorio.dev733677.app857800;

public interface ItemClickListener {
    void onItemClick(int position);
}
