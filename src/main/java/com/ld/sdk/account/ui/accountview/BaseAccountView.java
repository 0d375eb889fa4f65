package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.common.util.ResourceUtils;

import java.util.List;
import java.util.function.Function;

/**
 * One page of the user center. The panel shows getTitle in its title bar and calls resetView
 * each time the page comes on top.
 */
public abstract class BaseAccountView extends LinearLayout {

    public BaseAccountView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // fills the panel's page area
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract String getTitle();

    public abstract void resetView();

    /**
     * Inflates the named layout into this page.
     */
    final void inflate(String layoutName) {
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getResourceId(getContext(), "layout", layoutName), this);
    }

    /**
     * The view of this page with the named id.
     */
    @SuppressWarnings("unchecked")
    final <T extends View> T find(String idName) {
        return (T) findViewById(ResourceUtils.getResourceId(getContext(), "id", idName));
    }

    /**
     * Finds the named view and sends its clicks, told apart by the Integer tag, to the listener.
     */
    final View bindClick(String idName, int tag, View.OnClickListener listener) {
        View view = find(idName);
        view.setTag(Integer.valueOf(tag));
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Replaces the rows of the list_layout view with one line per entry, or with emptyText when
     * there are none (null rows included).
     */
    final void showRows(List<String> rows, String emptyText) {
        LinearLayout list = find("list_layout");
        list.removeAllViews();
        if (rows == null || rows.isEmpty()) {
            addRow(list, emptyText);
        } else {
            for (String row : rows) {
                addRow(list, row);
            }
        }
    }

    private void addRow(LinearLayout list, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        list.addView(row);
    }

    /**
     * Shows the lines that toRows makes of the account data (the data kept from the last query
     * when there is one), emptyText when it makes none, or the failure message.
     */
    final void showAccountData(final String emptyText, final Function<AccountData, List<String>> toRows) {
        AccountManager.getInstance().queryAccountData(false, (code, msg, data) -> {
            if (data == null) {
                showRows(null, msg);
            } else {
                showRows(toRows.apply(data), emptyText);
            }
        });
    }
}
