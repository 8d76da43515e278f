// Stand-in for the support library's PopupMenu: hands every call on to android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.support.v7.internal.view.menu.MenuPopupHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
    private final android.widget.PopupMenu popup;
    /**
     * As in v7, the helper sits in a private field named mPopup. Here it only wraps the framework
     * menu.
     */
    private final MenuPopupHelper mPopup;
    private OnDismissListener dismissListener;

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
        // as in v7, the menu closes after the item's action and tells the dismiss listener again
        popup.setOnMenuItemClickListener(item -> {
            boolean done = listener.onMenuItemClick(item);
            if (dismissListener != null) dismissListener.onDismiss(this);
            return done;
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        popup.setOnDismissListener(menu -> listener.onDismiss(this));
    }
}
