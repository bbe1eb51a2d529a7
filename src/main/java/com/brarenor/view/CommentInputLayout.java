/*
 * Provides a comment entry bar with a text field, a send button and a toggleable emoji panel,
 * whose pages sit in a ViewPager with dot indicators underneath. The constructors inflate the
 * layout and wire the focus, panel-toggle and send handlers. The emoji panel is only built when
 * attachActivity runs createFacePages, createIndicators and setupViewPager in that order, because
 * the indicators are counted from the pager items and the pager listener indexes the indicator
 * list. The pager listener and the grid click handler share currentPage, which maps the selected
 * pager position to an emoji adapter. release drops the built lists and references so the host can
 * attach again later.
 */
package com.brarenor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.adapter.ViewListPagerAdapter;
import com.brarenor.adapter.EmojiListAdapter;
import com.brarenor.bean.ChatEmoji;
import com.brarenor.utils.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class CommentInputLayout extends LinearLayout {
    /**
     * Supplied by attachActivity and used for colors, new views and image spans. The focus
     * listener reads it, so attachActivity has to run before the field can take focus.
     */
    private Activity activity;
    private OnSendListener sendListener;

    private EditText commentInput;
    private View commentInputLine;

    private ViewPager faceContainer;
    private LinearLayout faceIndicatorContainer;
    private RelativeLayout faceLayout;
    private ImageView faceButton;
    private TextView sendButton;

    /**
     * One inner list per grid page, taken by reference from EmojiManager.
     */
    private List<List<ChatEmoji>> emojiPages;
    /**
     * Pager items in order: a blank view, one GridView per emoji page, then another blank view, so
     * 3 emoji pages give 5 items.
     */
    private ArrayList<View> gridViews;
    private ArrayList<ImageView> indicatorImages;
    private List<EmojiListAdapter> emojiGridAdapters;
    /**
     * Index into emojiGridAdapters, kept as pager position minus one because position 0 is the
     * leading blank page.
     */
    private int currentPage = 0;

    public CommentInputLayout(Context context) {
        super(context);
        init(context);
    }

    public CommentInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // With a null parent, the inflated root gets default LinearLayout parameters from addView
        // rather than those written on the XML root. Adding it before the lookups below lets
        // findViewById reach its children.
        View content = LayoutInflater.from(context).inflate(R.layout.comment_input_layout, null);
        addView(content);

        commentInput = (EditText) findViewById(R.id.comment_input);
        commentInputLine = findViewById(R.id.comment_input_line);

        faceContainer = (ViewPager) findViewById(R.id.comment_face_container);
        faceIndicatorContainer = (LinearLayout) findViewById(R.id.comment_face_image);

        faceLayout = (RelativeLayout) findViewById(R.id.comment_face_layout);
        faceButton = (ImageView) findViewById(R.id.comment_face);
        sendButton = (TextView) findViewById(R.id.comment_send);

        commentInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus highlights the underline; losing it restores the background
                    // color and also closes the emoji panel, which hideKeyboard relies on.
                    commentInputLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.moreblue));
                } else {
                    commentInputLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_bg));
                    faceLayout.setVisibility(GONE);
                }
            }
        });
        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false when the panel or any ancestor is hidden, so a tap in that
                // state takes the opening branch.
                if (faceLayout.isShown()) {
                    faceLayout.setVisibility(GONE);
                } else {
                    faceLayout.setVisibility(VISIBLE);
                    // Focusing the field keeps the panel and the field in step, since a later
                    // focus loss closes the panel again.
                    commentInput.requestFocus();
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the text stays in the field. The
                // trimmed message can be an empty string.
                if (sendListener != null) {
                    sendListener.onSend(commentInput.getText().toString().trim());
                    commentInput.setText("");
                }
            }
        });
    }

    /**
     * Builds the pager items from emojiPages. Each GridView and its adapter share an index in
     * emojiGridAdapters, so a page index finds its adapter.
     */
    private void createFacePages() {
        // Blank pages at both ends let the pager bounce back onto the first and last emoji page
        gridViews = new ArrayList<View>();
        View vacuum = new View(activity);
        vacuum.setBackgroundColor(Color.TRANSPARENT);
        gridViews.add(vacuum);
        emojiGridAdapters = new ArrayList<EmojiListAdapter>();
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView view = new GridView(activity);
            EmojiListAdapter adapter = new EmojiListAdapter(activity, emojiPages.get(i));
            view.setAdapter(adapter);
            emojiGridAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The emoji is looked up through the adapter at currentPage, which the pager
                    // listener keeps in step with the visible page, not through the clicked grid's
                    // own adapter.
                    ChatEmoji emoji = (ChatEmoji) emojiGridAdapters.get(currentPage).getItem(position);
                    // The delete key treats a trailing bracketed token as one unit: for
                    // "hi[smile]" with the cursor at 9, substring(8) is "]", lastIndexOf("[") is
                    // 2, and delete(2, 9) leaves "hi".
                    if (emoji.getId() == R.drawable.face_del_icon) {
                        int selection = commentInput.getSelectionStart();
                        String text = commentInput.getText().toString();
                        if (selection > 0) {
                            // substring runs to the end of the text, so it equals "]" only when
                            // the cursor sits right after a final "]"; elsewhere a single
                            // character is removed.
                            String text2 = text.substring(selection - 1);
                            if ("]".equals(text2)) {
                                int start = text.lastIndexOf("[");
                                int end = selection;
                                if (start >= 0) {
                                    commentInput.getText().delete(start, end);
                                    return;
                                }
                            }
                            // With the cursor at 0 nothing is removed.
                            commentInput.getText().delete(selection - 1, selection);
                        }
                    }
                    if (!TextUtils.isEmpty(emoji.getCharacter())) {
                        SpannableString spannableString = EmojiManager.getInstance()
                                .createImageSpanText(activity, emoji.getId(), emoji.getCharacter());
                        // append adds the span at the end of the text, not at the cursor.
                        commentInput.append(spannableString);
                    }
                }
            });
            // Seven columns per page; the stretch mode shares spare width among the columns, and
            // the transparent selector hides the press highlight.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            gridViews.add(view);
        }
        View vacuum2 = new View(activity);
        vacuum2.setBackgroundColor(Color.TRANSPARENT);
        gridViews.add(vacuum2);
    }

    private void createIndicators() {
        // There is one indicator per pager item, so indicator indices match pager positions, and
        // the two blank ends get hidden indicators. Index 1 starts highlighted to match
        // setCurrentItem(1). Each call appends views to the container; release removes them
        // again.
        indicatorImages = new ArrayList<ImageView>();
        for (int i = 0; i < gridViews.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.mipmap.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Margins and dot size are raw pixel values with no density conversion.
            layoutParams.width = 8;
            layoutParams.height = 8;
            faceIndicatorContainer.addView(imageView, layoutParams);
            if (i == 0 || i == gridViews.size() - 1) {
                imageView.setVisibility(GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.mipmap.d2);
            }
            indicatorImages.add(imageView);
        }
    }

    /**
     * Position 1 is set before the listener is installed, so the initial move does not reach
     * onPageSelected, and currentPage is set to 0 by hand instead.
     */
    private void setupViewPager() {
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(gridViews);
        faceContainer.setAdapter(adapter);
        faceContainer.setCurrentItem(1);
        currentPage = 0;
        faceContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 maps to page 0, position 2 to page 1, and so on.
                currentPage = position - 1;
                selectIndicator(position);
                // Landing on a blank end sends the pager one step back toward the emojis: with 3
                // pages (items 0 to 4), position 0 returns to 1 and position 4 to 3. The target's
                // dot is highlighted here because selectIndicator has just marked the hidden end.
                if (position == (indicatorImages.size() - 1) || position == 0) {
                    if (position == 0) {
                        faceContainer.setCurrentItem(position + 1);
                        indicatorImages.get(1).setBackgroundResource(R.mipmap.d2);
                    } else {
                        faceContainer.setCurrentItem(position - 1);
                        indicatorImages.get(position - 1).setBackgroundResource(R.mipmap.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Removes the dots from their container so a later attachActivity starts from an empty row,
     * then clears the lists and drops the listener and activity. attachActivity must run again
     * before the panel or focus handling is used.
     */
    public void release() {
        if (gridViews != null) {
            for (View view : gridViews) {
            }
            gridViews.clear();
            gridViews = null;
        }
        if (indicatorImages != null) {
            for (ImageView image : indicatorImages) {
                faceIndicatorContainer.removeView(image);
            }
            indicatorImages.clear();
            indicatorImages = null;
        }
        sendListener = null;
        activity = null;
    }

    /**
     * Highlights only the dot whose index equals cursor, a pager position. Index 0 is skipped
     * because it is the hidden leading dot, and a cursor outside the list leaves every visible dot
     * plain.
     */
    public void selectIndicator(int cursor) {
        for (int i = 1; i < indicatorImages.size(); i++) {
            if (cursor == i) {
                indicatorImages.get(i).setBackgroundResource(R.mipmap.d2);
            } else {
                indicatorImages.get(i).setBackgroundResource(R.mipmap.d1);
            }
        }
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Shares the manager's page list rather than building its own.
        emojiPages = EmojiManager.getInstance().emojiPages;
        this.createFacePages();
        this.createIndicators();
        this.setupViewPager();
    }

    /**
     * Does nothing unless the field has focus. Otherwise it hides the soft keyboard using the
     * window token of the activity's focused view, then clears focus and focuses view; that focus
     * loss also closes the emoji panel.
     */
    public void hideKeyboard(Activity activity, View view) {
        if (commentInput.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            commentInput.clearFocus();
            view.requestFocus();
        }
    }

    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Receives the trimmed field text each time send is tapped.
     */
    public interface OnSendListener {
        void onSend(String message);
    }
}
