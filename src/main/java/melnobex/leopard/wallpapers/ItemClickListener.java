/*
 * Callback that receives the index of the item whose content should open.
 */
package melnobex.leopard.wallpapers;

public interface ItemClickListener {
    void openContent(int index);
}
