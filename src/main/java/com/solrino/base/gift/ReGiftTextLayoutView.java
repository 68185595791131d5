/*
 * Shows the selected recipient's nickname and avatar, and when several logins are available, opens
 * a GiftUserPopup list on click. setListData supplies the candidates and toggles the direction
 * arrow. setFocusMsg fills the display and remembers selectedUid. The popup's choice callback
 * updates the display and forwards the choice to the registered LoginSelectListener. The view set
 * through setAnchorView is handed to the popup as its anchor when it opens.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class ReGiftTextLayoutView extends FrameLayout
{
	private int txtDrawableId;
	private Drawable drawable;
	private TextView popText;
	private TextView nickNameView;
	private AvatarImageView headerView;
	private ImageView direSign;
	private int popWidth;
	private int popHeight;
	private View anchorView;
	private ListAdapter adapter;
	private long selectedUid;
	private GiftUserPopup popupWindow;
	private LoginSelectListener listener;
	private List<DataLogin> loginList;

	public ReGiftTextLayoutView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReGiftTextLayout, defStyleAttr, 0);
		readAttributes(a);
		initView(context);
	}

	public ReGiftTextLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReGiftTextLayout);
		readAttributes(a);

		initView(context);
	}

	public ReGiftTextLayoutView(Context context)
	{
		super(context);

		// This constructor skips readAttributes, so popWidth, popHeight and txtDrawableId stay at
		// 0.
		initView(context);
	}

	private void readAttributes(TypedArray a)
	{
		popHeight = a.getDimensionPixelOffset(R.styleable.ReGiftTextLayout_regift_popheight, -1);
		popWidth = a.getDimensionPixelOffset(R.styleable.ReGiftTextLayout_regift_popwidth, -1);

		// A size attribute left unset reads as -1 and falls back to a share of the screen: 0.6875
		// of the width and 0.3125 of the height. A 1080 px wide screen gives a 742 px popup width.
		if (popWidth == -1 || popHeight == -1)
		{
			Point point = me.nereo.multi_image_selector.utils.ScreenUtils.getScreenSize(getContext());
			if (popWidth == -1)
				popWidth = (int) ((float) point.x * 0.6875f);
			if (popHeight == -1)
				popHeight = (int) ((float) point.y * 0.3125f);
		}

		txtDrawableId = a.getResourceId(R.styleable.ReGiftTextLayout_regift_txtDrawableId, R.drawable.kl_icon_issue_dynamic_select_category_down);
	}

	private void initView(Context context)
	{
		final View root = LayoutInflater.from(context).inflate(R.layout.view_regift_user_choose, this, true);
		popText = (TextView) root.findViewById(R.id.tv_poptxt_layout);
		nickNameView = (TextView) root.findViewById(R.id.tv_gift_user_nickname);
		headerView = (AvatarImageView) root.findViewById(R.id.iv_gift_user_header);
		direSign = (ImageView) root.findViewById(R.id.iv_dire_sign);

		root.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks do nothing unless there are at least two logins, the same condition under
				// which the arrow is shown.
				if (loginList != null && loginList.size() > 1)
				{
					// The popup is created on the first qualifying click and reused afterwards.
					if (popupWindow == null)
					{
						initPopup();
					}
					// A click while the list is open closes it instead of reopening it.
					if (popupWindow.isShowing())
					{
						popupWindow.dismiss();
					}
					else
					{
						int[] location = new int[2];
						root.getLocationInWindow(location);
						popupWindow.setSelectedUid(selectedUid);
						// The current selection is handed to the popup before it opens against
						// anchorView. The x offset is minus half this view's window x, and the y
						// offset is this view's window y.
						popupWindow.showUsersAtLocation(anchorView, Gravity.TOP, -location[0] / 2, location[1], loginList);
					}

				}
			}
		});
	}

	private void initPopup()
	{
		popupWindow = new GiftUserPopup(getContext());
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnUserChosenListener(new GiftUserPopup.UserChosenListener()
		{
			@Override
			public void onUserChosen(DataLogin login)
			{
				if (login != null)
				{
					// A null choice leaves the displayed user unchanged, but it is still passed to
					// the listener after the popup closes.
					setFocusMsg(login);
				}
				if (popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
				if (listener != null)
				{
					listener.onLoginSelected(login);
				}
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setFocusMsg(DataLogin login)
	{
		// login must not be null; selectedUid is what the popup receives as the selected user the
		// next time it opens.
		selectedUid = login.getUid();
		nickNameView.setText(login.getNickname());
		headerView.setData(login);
	}

	public CharSequence getNickName()
	{
		return nickNameView.getText();

	}

	public void setAnchorView(View view)
	{
		anchorView = view;
	}

	/*** 制定接口，供给使用者调用 */
	public interface LoginSelectListener
	{
		/*** 操作用户信息 */
		void onLoginSelected(DataLogin data);
	}

	public void setReGiftTextMsgListener(LoginSelectListener mListener)
	{
		listener = mListener;
	}

	public void setListData(List<DataLogin> logins)
	{
		loginList = logins;
		// The arrow appears only when there is more than one login, matching the click condition.
		if (loginList != null && loginList.size() > 1)
		{
			direSign.setVisibility(View.VISIBLE);
		}
		else
		{
			direSign.setVisibility(GONE);
		}
	}

}
