// Stand-in for the support library's MenuPopupHelper: forces icons on the framework PopupMenu it wraps.
package android.support.v7.internal.view.menu;

import android.widget.PopupMenu;

public class MenuPopupHelper {
    private final PopupMenu popup;

    public MenuPopupHelper(PopupMenu popup) {
        this.popup = popup;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        popup.setForceShowIcon(forceShowIcon);
    }
}
