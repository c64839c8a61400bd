/*
 * A single InputFilter is built in init and appended, through the overridden setFilters, to
 * whatever filters the widget already has or is given later, so XML limits and later setFilters
 * calls keep it. The filter reads the rule fields each time it runs, so the setters take effect on
 * the next input without reinstalling anything. Length capping and counting are separate: they run
 * in a TextWatcher that exists only after setTextWatcher is called.
 */
package com.cytenor.anterroom.mine.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText with an optional character budget and input rules: {@link #setTotalLength} caps the text
 * (checked by {@link #setTextWatcher()}, which also reports "count/total" to the
 * TextNumberListener), {@link #setDigist} limits the accepted characters, {@link #setFilterEmoji}
 * drops emoji (on by default) and {@link #setFolderName} drops characters a file name cannot hold.
 */
public class MyEditText extends EditText {

    /**
     * Checked with indexOf one character at a time; the backslash and the quote are escaped in the
     * literal, so the set holds nine characters.
     */
    private static final String FOLDER_FORBIDDEN = "\\/:*?\"<>|";

    /**
     * 0 means no cap: both the watcher and reportNumber test totalLength > 0.
     */
    private int totalLength = 0;
    /**
     * Null or empty accepts every character; otherwise only characters found in this string pass.
     */
    private String digits;
    private boolean filterEmoji = true;
    private boolean folderName = false;
    private TextNumberListener textNumberListener;
    private TextWatcher textWatcher;
    private InputFilter ruleFilter;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Returns null to accept the source unchanged, or else the kept characters. kept stays
        // null until the first dropped character, then starts with everything before it and
        // collects each later character that passes. For example, typing "a*b" with folderName set
        // drops '*' at i=1, kept becomes "a", and "ab" is returned.
        ruleFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // The rules are OR-ed, so a character goes if any enabled rule rejects it;
                    // digits can't let an emoji through while filterEmoji is on.
                    boolean drop = (filterEmoji && isEmojiChar(c))
                            || (folderName && FOLDER_FORBIDDEN.indexOf(c) >= 0)
                            || (digits != null && digits.length() > 0 && digits.indexOf(c) < 0);
                    if (drop && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!drop && kept != null) {
                        kept.append(c);
                    }
                }
                return kept == null ? null : kept.toString();
            }
        };
        // Feeding the current filters back through the overridden setFilters appends ruleFilter;
        // filters set while the super constructor ran went in without it, because ruleFilter did
        // not exist yet.
        setFilters(getFilters());
    }

    /** Surrogate halves (most emoji) and the symbol/dingbat blocks. */
    private static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Reached while the super constructor still runs, before init has built ruleFilter.
        if (ruleFilter == null) {
            super.setFilters(filters);
            return;
        }
        // The identity check keeps ruleFilter from being added twice when the array already holds
        // it, e.g. when getFilters() is passed back in.
        for (InputFilter f : filters) {
            if (f == ruleFilter) {
                super.setFilters(filters);
                return;
            }
        }
        // Otherwise ruleFilter goes last, so it works on what the caller's filters already let
        // through.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = ruleFilter;
        super.setFilters(all);
    }

    public void setTotalLength(int totalLength) {
        // Only read by the watcher and reportNumber; text already longer than the new cap is cut
        // on its next change, not here.
        this.totalLength = totalLength;
    }

    public void setDigist(String digits) {
        this.digits = digits;
    }

    public void setFilterEmoji(boolean filterEmoji) {
        this.filterEmoji = filterEmoji;
    }

    public void setFolderName(boolean folderName) {
        this.folderName = folderName;
    }

    public void setTextNumberListener(TextNumberListener textNumberListener) {
        this.textNumberListener = textNumberListener;
    }

    /** Starts counting: each change is cut to the total length and reported as "count/total". */
    public void setTextWatcher() {
        // Removing the old watcher first keeps repeated calls from cutting and reporting twice per
        // change.
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deletes from totalLength to the end: with a cap of 5 and "abcdefg" pasted, "fg"
                // is removed. The delete fires afterTextChanged again, which then finds length 5
                // and only reports.
                if (totalLength > 0 && s.length() > totalLength) {
                    s.delete(totalLength, s.length());
                }
                reportNumber(s.length());
            }
        };
        addTextChangedListener(textWatcher);
        // Reports the current length at once, so the listener shows e.g. "0/50" before any typing;
        // existing text is not cut here.
        reportNumber(getText().length());
    }

    private void reportNumber(int count) {
        if (textNumberListener != null) {
            // Gives "12/50" when a cap is set, and just "12" when totalLength is 0 or less.
            textNumberListener.setTextNumber(totalLength > 0 ? count + "/" + totalLength : String.valueOf(count));
        }
    }

    public interface TextNumberListener {
        void setTextNumber(String text);
    }
}
