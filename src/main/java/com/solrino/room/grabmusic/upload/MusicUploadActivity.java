/*
 * Form screen where the user types a song title, a singer and four lyric lines, then submits them
 * as a new music card. All six fields share one text watcher, which re-checks the whole form after
 * each edit and turns the upload button on or off. They also share one input filter, which caps
 * each field by a weighted length. A click on the enabled button joins the lyric lines with '|'
 * and hands everything to the presenter. The presenter shows a waiting dialog, calls the server
 * and, on success, calls showUploadSuccessDialog; confirming that dialog closes the screen.
 */
package com.solrino.room.grabmusic.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.room.R;

public class MusicUploadActivity extends BaseMVPActivity
        implements View.OnClickListener, MusicUploadView {

    /**
     * Sent with the upload request as its page tag; the presenter reads it from this constant.
     */
    public static final String PAGE_TAG = "Android_MusicUploadActivity";

    private EditText titleEdit;
    private EditText singerEdit;
    private EditText lyricFirstOneEdit;
    private EditText lyricFirstTwoEdit;
    private EditText lyricSecondOneEdit;
    private EditText lyricSecondTwoEdit;
    private TextView uploadCardView;

    /**
     * Opens the form with no extras, since all content is typed by the user.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MusicUploadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_music_upload);
        // Views are looked up before listeners are attached, because bindListeners dereferences
        // the fields set in initViews.
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleEdit = findViewById(R.id.edt_title);
        singerEdit = findViewById(R.id.edt_singer);
        lyricFirstOneEdit = findViewById(R.id.edt_lyric_first_one);
        lyricFirstTwoEdit = findViewById(R.id.edt_lyric_first_two);
        lyricSecondOneEdit = findViewById(R.id.edt_lyric_second_one);
        lyricSecondTwoEdit = findViewById(R.id.edt_lyric_second_two);
        uploadCardView = findViewById(R.id.tv_upload_music_card);

        // One filter instance serves all six fields. It keeps no per-field state: maxLength is
        // final and its counters are locals, so no per-field copy is needed.
        InputFilter[] filters = {lengthFilter};
        titleEdit.setFilters(filters);
        singerEdit.setFilters(filters);
        lyricFirstOneEdit.setFilters(filters);
        lyricFirstTwoEdit.setFilters(filters);
        lyricSecondOneEdit.setFilters(filters);
        lyricSecondTwoEdit.setFilters(filters);
    }

    private void bindListeners() {
        titleEdit.addTextChangedListener(textWatcher);
        singerEdit.addTextChangedListener(textWatcher);
        lyricFirstOneEdit.addTextChangedListener(textWatcher);
        lyricFirstTwoEdit.addTextChangedListener(textWatcher);
        lyricSecondOneEdit.addTextChangedListener(textWatcher);
        lyricSecondTwoEdit.addTextChangedListener(textWatcher);

        uploadCardView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it for
        // the button to start disabled. updateUploadButton enables it once isFormValid holds.
        uploadCardView.setClickable(false);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Protected hook behind createPresenter, so a subclass can return a different
     * MusicUploadPresenter.
     */
    protected MusicUploadPresenter newPresenter() {
        return new MusicUploadPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_upload_music_card) {
            submitUpload();
        }
    }

    /**
     * Title and singer are trimmed, and each lyric line is trimmed before the four are joined. For
     * example, lines "a ", "b", "c" and " d" give "a|b|c|d".
     */
    private void submitUpload() {
        String title = titleEdit.getText().toString().trim();
        String singer = singerEdit.getText().toString().trim();
        StringBuffer lyric = new StringBuffer();
        lyric.append(lyricFirstOneEdit.getText().toString().trim())
                .append("|")
                .append(lyricFirstTwoEdit.getText().toString().trim())
                .append("|")
                .append(lyricSecondOneEdit.getText().toString().trim())
                .append("|")
                .append(lyricSecondTwoEdit.getText().toString().trim());
        ((MusicUploadPresenter) getPresenter()).uploadCard(title, singer, lyric.toString());
    }

    /**
     * Only onTextChanged does work. Each keystroke in any field re-evaluates the whole form, not
     * just the field being edited.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateUploadButton(isFormValid());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Caps each field at 36 units. A char below 128 counts 1 and any other char counts 2, so 36
     * ASCII chars or 18 Chinese characters fit.
     */
    InputFilter lengthFilter = new InputFilter() {

        final int maxLength = 36;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // check dest
            int lengthCN = 0;
            int currentCnt = 0;
            // The loop stops once the running total passes 36. currentCnt then holds the number of
            // dest chars visited, including replaced ones and the char that went over.
            for (int i = 0; lengthCN <= maxLength && i < dest.length(); ++i) {
                ++currentCnt;
                if (i >= dstart && i < dend) {
                    // Characters being replaced do not count toward the limit.
                    continue;
                }
                if (dest.charAt(i) < 128) {
                    ++lengthCN;
                } else {
                    lengthCN += 2;
                }
            }

            if (lengthCN > maxLength) {
                // Reached when the chars of dest outside the replaced range already exceed 36
                // units. The returned prefix of dest becomes the text inserted in place of source.
                return dest.subSequence(0, currentCnt - 1);
            }

            // check source, counting on from the kept length of dest
            currentCnt = 0;
            // Counting continues from the kept length of dest, so the source is measured against the
            // space left.
            for (int i = 0; lengthCN <= maxLength && i < source.length(); ++i) {
                ++currentCnt;
                if (source.charAt(i) < 128) {
                    ++lengthCN;
                } else {
                    lengthCN += 2;
                }
            }

            if (lengthCN > maxLength) {
                // Keeps only the source chars that still fit. With 34 units kept and source "abc",
                // the total reaches 37 at 'c', so "ab" is inserted. With 35 units kept and a
                // two-char Chinese source, the first char gives 37, so nothing is inserted.
                return source.subSequence(0, currentCnt - 1);
            }
            // Null tells the framework to accept the source unchanged.
            return null;
        }

    };

    /**
     * True only when every field holds text. The watcher calls it after each edit to decide the
     * button state.
     */
    private boolean isFormValid() {
        return singerEdit.getText().toString().trim().length() > 0 &&
                titleEdit.getText().toString().length() > 0 &&
                lyricFirstOneEdit.getText().toString().trim().length() > 0 &&
                lyricFirstTwoEdit.getText().toString().trim().length() > 0 &&
                lyricSecondOneEdit.getText().toString().trim().length() > 0 &&
                lyricSecondTwoEdit.getText().toString().trim().length() > 0;
    }

    /**
     * Colour, background and clickability change together, so the button's look matches whether a
     * click is delivered.
     */
    private void updateUploadButton(boolean isValid) {
        if (isValid) {
            uploadCardView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            uploadCardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_ff8383_c6));
            uploadCardView.setClickable(true);
        } else {
            uploadCardView.setTextColor(getResources().getColor(R.color.color_27292B));
            uploadCardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_f2f2f3_c6));
            uploadCardView.setClickable(false);
        }
    }

    @Override
    public void showUploadSuccessDialog() {
        // Single-button dialog. Confirming it finishes the activity, so the form closes only after
        // the user acknowledges success.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(ResourceUtils.getString(R.string.upload_card_success_title))
                .setContent(ResourceUtils.getString(R.string.upload_card_success_tip))
                .setConfirmText(ResourceUtils.getString(R.string.known))
                .hideCancelButton()
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        finish();
                    }
                }).show();
    }
}
