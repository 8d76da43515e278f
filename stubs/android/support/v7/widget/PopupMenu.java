// Stand-in for the support library's PopupMenu: hands every call on to android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.support.v7.internal.view.menu.MenuPopupHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
    private final android.widget.PopupMenu popup;
    private final MenuPopupHelper mPopup;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(PopupMenu menu);
    }

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
        mPopup = new MenuPopupHelper(popup);
    }

    public void inflate(int menuRes) {
        popup.inflate(menuRes);
    }

    public Menu getMenu() {
        return popup.getMenu();
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        popup.setOnMenuItemClickListener(listener::onMenuItemClick);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        popup.setOnDismissListener(menu -> listener.onDismiss(this));
    }
}
