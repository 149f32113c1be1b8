// Stand-in for the search bar library com.mancj.materialsearchbar, which no registry serves; written from this app's callers.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the MaterialSearchBar library's search bar view. Disabled it shows a search icon and
 * a title; tapping either enables search, which shows the search field and turns the icon into the
 * back button that disables it again. Typing fires the text watchers and the keyboard's search
 * action fires onSearchConfirmed.
 */
public class MaterialSearchBar extends LinearLayout {
    private final ImageView arrow;
    private final TextView title;
    private final EditText searchEdit;
    private boolean searchEnabled;
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.ic_menu_search);
        arrow.setOnClickListener(v -> {
            if (searchEnabled) {
                disableSearch();
            } else {
                enableSearch();
            }
        });
        addView(arrow);
        title = new TextView(context);
        title.setText("搜索");
        title.setOnClickListener(v -> enableSearch());
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchEdit = new EditText(context);
        searchEdit.setSingleLine();
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            if (listener != null) {
                listener.onSearchConfirmed(searchEdit.getText());
            }
            return true;
        });
        searchEdit.setVisibility(GONE);
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void addTextChangeListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void enableSearch() {
        searchEnabled = true;
        arrow.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        title.setVisibility(GONE);
        searchEdit.setVisibility(VISIBLE);
        searchEdit.requestFocus();
        imm().showSoftInput(searchEdit, 0);
        if (listener != null) {
            listener.onSearchStateChanged(true);
        }
    }

    /** Ends the search: the field is emptied (the watchers see it) and hidden again. */
    public void disableSearch() {
        searchEnabled = false;
        searchEdit.setText("");
        imm().hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchEdit.setVisibility(GONE);
        title.setVisibility(VISIBLE);
        arrow.setImageResource(android.R.drawable.ic_menu_search);
        if (listener != null) {
            listener.onSearchStateChanged(false);
        }
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        /** Never fired here: this stand-in has no navigation or speech button. */
        void onButtonClicked(int buttonCode);
    }
}
