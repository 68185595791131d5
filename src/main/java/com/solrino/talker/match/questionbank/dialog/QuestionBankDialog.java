/*
 * Bottom-sheet dialog for browsing question-bank entries by category and picking one. When its
 * view is created it fetches the categories for pageName and selects the first one without
 * tracking it. Each selection then fetches one page of that category's entries into the lower
 * list. Both adapters read the shared categories, questions and selectedCategory fields directly,
 * so every change to those fields is followed by a notify call. Tapping an entry hands it to the
 * listener given through setListener.
 */
package com.solrino.talker.match.questionbank.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.network.ResponseCallback;
import com.solrino.talker.R;
import com.solrino.talker.match.qa.bean.ResponseTalkerQA;
import com.solrino.talker.match.qa.bean.ResponseTalkerQaCategory;
import com.solrino.talker.match.qa.bean.TalkerQA;
import com.solrino.talker.match.qa.bean.TalkerQaCategory;
import com.solrino.talker.match.questionbank.listener.QuestionBankListener;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.tracking.TalkerTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问题库：底部弹窗，上方是分类，下方是所选分类的问答列表；点击问答回调 QuestionBankListener。
 */
public class QuestionBankDialog extends DialogFragment {

    /**
     * Also used as the fragment tag that showDialog looks up to avoid showing a second copy.
     */
    private static final String TAG = "QuestionBankDialog";
    private static final String KEY_CATEGORY_EVENT = "category_event";
    private static final String KEY_PAGE_NAME = "page_name";
    private static final String KEY_SHOW_ANSWERS = "show_answers";
    /**
     * Only page 1 of this size is ever requested; the dialog has no further paging.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Set through a setter rather than the arguments, so it is not restored if the system
     * recreates the fragment; taps are ignored while it is null.
     */
    private QuestionBankListener listener;
    /**
     * Read from the arguments in onCreate; stays null if the dialog was not built through
     * newInstance.
     */
    private String categoryEventKey;
    private String pageName;
    private boolean showAnswers;

    /**
     * Refilled in place when categories load; selectedCategory indexes into it.
     */
    private final List<TalkerQaCategory> categories = new ArrayList<>();
    private final List<TalkerQA> questions = new ArrayList<>();
    /**
     * Adapter position of the highlighted category; -1 until the first selection, and while it is
     * -1 any question response is dropped.
     */
    private int selectedCategory = -1;
    private CategoryAdapter categoryAdapter;
    private QuestionAdapter questionAdapter;
    private TextView emptyText;

    /**
     * @param categoryEventKey 点击分类时上报的事件key
     * @param pageName         上报事件的页面名
     * @param showAnswers      问答下方是否显示两个答案
     */
    public static QuestionBankDialog newInstance(String categoryEventKey, String pageName, boolean showAnswers) {
        // The values go into the arguments Bundle so they survive fragment recreation; onCreate
        // reads them back.
        QuestionBankDialog dialog = new QuestionBankDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_EVENT, categoryEventKey);
        args.putString(KEY_PAGE_NAME, pageName);
        args.putBoolean(KEY_SHOW_ANSWERS, showAnswers);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(QuestionBankListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager) {
        // Only one instance is shown at a time.
        if (isAdded() || manager.findFragmentByTag(TAG) != null) {
            return;
        }
        show(manager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was constructed directly; the fields then keep their defaults
        // (null, null, false).
        Bundle args = getArguments();
        if (args != null) {
            categoryEventKey = args.getString(KEY_CATEGORY_EVENT);
            pageName = args.getString(KEY_PAGE_NAME);
            showAnswers = args.getBoolean(KEY_SHOW_ANSWERS);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_dialog_question_bank, container, false);
        RecyclerView categoryList = rootView.findViewById(R.id.rv_category);
        RecyclerView questionList = rootView.findViewById(R.id.rv_question);
        emptyText = rootView.findViewById(R.id.tv_empty);

        // Categories scroll horizontally above the vertical question list.
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter();
        categoryList.setAdapter(categoryAdapter);

        questionList.setLayoutManager(new LinearLayoutManager(getContext()));
        questionAdapter = new QuestionAdapter();
        questionList.setAdapter(questionAdapter);

        // Runs after both adapters exist, because the response callback notifies them; a recreated
        // view fetches the categories again.
        loadCategories();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing is done in onStart because the dialog window only exists once the dialog
        // has been created; without a window nothing is changed.
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog takes 60% of the screen height; for example, a 2000 px tall display gives
        // 1200 px.
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void loadCategories() {
        // The response wraps the list in a DataWrapper, so the list sits two getData levels deep.
        TalkerQaService.getInstance().getQaCategories(pageName, new ResponseCallback<ResponseTalkerQaCategory>() {
            @Override
            public void completed(ResponseTalkerQaCategory response) {
                // isAdded drops replies that arrive after the dialog is gone. A null or
                // unsuccessful reply returns here without showing the empty text, unlike failure.
                if (!isAdded() || response == null || !response.isSuccess() || response.getData() == null
                        || response.getData().getData() == null) {
                    return;
                }
                // Every position changes, so the list is refilled and the whole adapter is
                // refreshed.
                categories.clear();
                categories.addAll(response.getData().getData());
                categoryAdapter.notifyDataSetChanged();
                if (!categories.isEmpty()) {
                    // byUser is false, so this automatic first selection is not reported as a
                    // category click.
                    selectCategory(0, false);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A transport failure only shows the empty text; categories stay empty and nothing
                // retries.
                showEmpty();
            }
        });
    }

    /**
     * Moves the highlight to position and loads that category's entries; position must be a valid
     * index into categories.
     */
    private void selectCategory(int position, boolean byUser) {
        int last = selectedCategory;
        selectedCategory = position;
        // Both the old and the new row are rebound, so only the new one gets the selected colour;
        // -1 means there was no earlier highlight.
        if (last != -1) {
            categoryAdapter.notifyItemChanged(last);
        }
        categoryAdapter.notifyItemChanged(position);

        TalkerQaCategory category = categories.get(position);
        // Only user taps are tracked, with the category id as the single parameter.
        if (byUser) {
            HashMap<String, String> params = new HashMap<>();
            params.put("categoryId", String.valueOf(category.getId()));
            TalkerTracker.trackEvent("produce", categoryEventKey, "1", params, pageName, "");
        }
        loadQuestions(category.getId());
    }

    private void loadQuestions(final int categoryId) {
        TalkerQaService.getInstance().getQaItemsByCategory(categoryId, pageName, 1, PAGE_SIZE,
                new ResponseCallback<ResponseTalkerQA>() {
                    @Override
                    public void completed(ResponseTalkerQA response) {
                        // A late answer for another category is dropped.
                        if (!isAdded() || selectedCategory < 0
                                || categories.get(selectedCategory).getId() != categoryId) {
                            return;
                        }
                        // Example: the user taps category A and then B; A's reply carries A's id
                        // while selectedCategory points at B, so only B's reply gets this far. The
                        // list is cleared even for an unsuccessful reply, so the empty text
                        // replaces the previous category's entries.
                        questions.clear();
                        if (response != null && response.isSuccess() && response.getData() != null
                                && response.getData().getData() != null) {
                            questions.addAll(response.getData().getData());
                        }
                        questionAdapter.notifyDataSetChanged();
                        emptyText.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // After a transport failure, any entries from the previously shown
                        // category stay on screen; the empty text appears only when the list is
                        // already empty.
                        showEmpty();
                    }
                });
    }

    /**
     * Called from network callbacks, so it checks isAdded before touching the view.
     */
    private void showEmpty() {
        if (isAdded() && questions.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The padding is 12 dp horizontally and 6 dp vertically, converted to px; at density 2.0 that
     * is 24 px and 12 px.
     */
    private static TextView createText(ViewGroup parent, float textSizeSp) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(createText(parent, 14)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(categories.get(position).getName());
            // Depends on the notifyItemChanged calls in selectCategory to repaint both the old row
            // and the new row.
            textView.setTextColor(position == selectedCategory ? Color.parseColor("#FF8383") : Color.parseColor("#989A9B"));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the position bound earlier can
                    // be stale after the list changes.
                    int current = holder.getAdapterPosition();
                    // NO_POSITION appears while a refresh is pending; tapping the category that is
                    // already selected does nothing, so no duplicate load or event is sent.
                    if (current != RecyclerView.NO_POSITION && current != selectedCategory) {
                        selectCategory(current, true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    private class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code: child 0 is the question and child 1 the answers, and
            // onBindViewHolder depends on that order.
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // The row is a direct child of the RecyclerView, so it needs
            // RecyclerView.LayoutParams; it is full width and wraps its height.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(createText(parent, 15));
            layout.addView(createText(parent, 12));
            return new RecyclerView.ViewHolder(layout) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            TalkerQA qa = questions.get(position);
            LinearLayout layout = (LinearLayout) holder.itemView;
            ((TextView) layout.getChildAt(0)).setText(qa.getQname());
            TextView answers = (TextView) layout.getChildAt(1);
            // The answer line appears only when enabled and the first answer is non-empty; answers
            // "Yes" and "No" show as "Yes / No", while "Yes" alone shows as "Yes".
            if (showAnswers && !TextUtils.isEmpty(qa.getAnameOne())) {
                answers.setVisibility(View.VISIBLE);
                answers.setText(TextUtils.isEmpty(qa.getAnameTwo()) ? qa.getAnameOne()
                        : qa.getAnameOne() + " / " + qa.getAnameTwo());
            } else {
                answers.setVisibility(View.GONE);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up at click time, so the one handed on matches the row
                    // currently shown.
                    int current = holder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        listener.onQuestionSelected(questions.get(current));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }
}
