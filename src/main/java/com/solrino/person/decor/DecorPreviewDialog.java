/*
 * Full-screen dialog previewing a decoration's image, name and description, with an acquired-date
 * line when a time is given; tapping the content dismisses it. Views are inflated in the
 * constructor so bind can fill them before the first show, and onCreate attaches the content and
 * sizes the window.
 */
package com.solrino.person.decor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.person.R;

public class DecorPreviewDialog extends Dialog {

    private View contentView;
    private ImageView previewImage;
    private TextView nameText;
    private TextView descText;

    public DecorPreviewDialog(Context context) {
        // A theme id of 0 makes Dialog use the default dialog theme of the context.
        this(context, 0);
    }

    public DecorPreviewDialog(Context context, int themeResId) {
        super(context, themeResId);

        // Inflating here rather than in onCreate lets bind run before show, which the medal
        // fragment relies on.
        contentView = View.inflate(getContext(), R.layout.dialog_decor_preview, null);
        bindViews(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        // The window is stretched to the full screen width and height and centred.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenWidth(getContext());
            params.height = DensityUtils.getScreenHeight(getContext());
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        // A tap on the root content view closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindViews(View rootView) {
        previewImage = rootView.findViewById(R.id.iv_decor_preview);
        nameText = rootView.findViewById(R.id.tv_decor_name);
        descText = rootView.findViewById(R.id.tv_decor_desc);
    }

    /**
     * Loads the image at 120 dp square. A time above 0 appends a second line with the date as
     * yyyy-MM-dd; 0 or less, as the medal fragment passes, leaves only the description.
     */
    public void bind(String imgUrl, String name, String desc, long time) {
        ImageLoader.getInstance().display(previewImage, imgUrl,
                DensityUtils.dpToPx(getContext(), 120.0F), DensityUtils.dpToPx(getContext(), 120.0F));
        nameText.setText(name);

        StringBuilder descBuilder = new StringBuilder(desc);
        if (time > 0) {
            descBuilder.append("\n");
            descBuilder.append(getContext().getString(R.string.person_medal_time,
                    TimeUtils.formatDate(time, "yyyy-MM-dd")));
        }
        descText.setText(descBuilder.toString());
    }
}
