package fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pridanor.constitution.R;

/**
 * One page of reading text: title, date, description and content in a ScrollView, with the find
 * box of the in-page search above it. The display fragments extend it and fill it with their item;
 * the host is told when the text is scrolled down (hide the bars) or up (show them again).
 */
public abstract class TextPageFragment extends Fragment {

    ScrollView scrollView;
    TextView titleView;
    TextView dateView;
    TextView descriptionView;
    TextView contentView;
    TextView messageView;
    ProgressBar progressBar;
    LinearLayout findBox;
    EditText findText;

    // the content as given, without the search marks
    String contentText = "";
    // 0 until the slider sets a size, then the size in sp
    float textSizeSp = 0;
    // true after the host was told to hide its bars, so each direction is sent once
    boolean barsHidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.page_scroll);
        titleView = (TextView) view.findViewById(R.id.page_title);
        dateView = (TextView) view.findViewById(R.id.page_date);
        descriptionView = (TextView) view.findViewById(R.id.page_description);
        contentView = (TextView) view.findViewById(R.id.page_content);
        messageView = (TextView) view.findViewById(R.id.page_message);
        progressBar = (ProgressBar) view.findViewById(R.id.page_progress);
        findBox = (LinearLayout) view.findViewById(R.id.find_box);
        findText = (EditText) view.findViewById(R.id.find_text);

        if (textSizeSp != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY && !barsHidden) {
                    barsHidden = true;
                    scrolledDown();
                } else if (scrollY < oldScrollY && barsHidden) {
                    barsHidden = false;
                    scrolledUp();
                }
            }
        });

        findText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                markMatches(s.toString());
            }
        });

        fillPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager marks its current page with the user visible hint.
        if (getUserVisibleHint()) {
            pageShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            pageShown();
        }
    }

    /**
     * Puts the item on the page, or starts loading it.
     */
    abstract void fillPage();

    /**
     * Called when this page becomes the one the pager shows.
     */
    void pageShown() {
    }

    void scrolledDown() {
    }

    void scrolledUp() {
    }

    /**
     * Shows the texts; a null or empty one hides its view.
     */
    void showTexts(String title, String date, String description, String content) {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        setOrHide(titleView, title);
        setOrHide(dateView, date);
        setOrHide(descriptionView, description);
        contentText = content == null ? "" : content;
        contentView.setText(contentText);
        if (findBox.getVisibility() == View.VISIBLE) {
            markMatches(findText.getText().toString());
        }
    }

    void showLoading() {
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    private void setOrHide(TextView textView, String text) {
        if (text == null || text.length() == 0) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the size of the description and content text from the slider: 12 sp at 0, one sp more
     * for each step.
     */
    public void badaChotaKaro(int progress) {
        textSizeSp = 12 + progress;
        if (contentView != null) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }

    /**
     * Opens the find box; every match of the typed word in the content is marked.
     */
    public void searchInPage() {
        if (findBox == null) {
            return;
        }
        findBox.setVisibility(View.VISIBLE);
        findText.requestFocus();
        InputMethodManager imm = (InputMethodManager) findText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(findText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the find box and takes the marks off the content.
     */
    public void backPressed() {
        if (findBox == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) findText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(findText.getWindowToken(), 0);
        }
        findText.setText("");
        findBox.setVisibility(View.GONE);
        contentView.setText(contentText);
    }

    boolean isSearchOpen() {
        return findBox != null && findBox.getVisibility() == View.VISIBLE;
    }

    /**
     * Marks every match of word in the content, ignoring case, and scrolls to the first one. An
     * empty word leaves the content unmarked.
     */
    void markMatches(String word) {
        if (word.length() == 0) {
            contentView.setText(contentText);
            return;
        }
        SpannableString spannable = new SpannableString(contentText);
        int first = -1;
        int index = 0;
        while (index + word.length() <= contentText.length()) {
            if (contentText.regionMatches(true, index, word, 0, word.length())) {
                spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (first == -1) {
                    first = index;
                }
                index += word.length();
            } else {
                index++;
            }
        }
        contentView.setText(spannable, TextView.BufferType.SPANNABLE);
        Layout layout = contentView.getLayout();
        if (first != -1 && layout != null) {
            int line = layout.getLineForOffset(first);
            scrollView.smoothScrollTo(0, contentView.getTop() + layout.getLineTop(line));
        }
    }
}
