/*
 * Binds each witness post to a feed card: avatar, name, a shortened post time, topic and product
 * tag rows, text, an optional linked case, a video thumbnail, an image grid,
 * like/comment/share/fav counters and an inline comment list that can expand and collapse. Every
 * optional section is shown or hidden on every bind because holders are recycled between posts.
 * Topic and comment taps go to two optional listeners set from outside. The counter, avatar and
 * menu views are registered as child clicks for the owning screen. Opening a video or an image
 * needs a network connection and first reports the post through saveWitness.
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.TopicProduct;
import com.daltelin.briefstore.bean.WitnessBean;
import com.daltelin.briefstore.bean.WitnessCase;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.RoundAngleImageView;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WitnessAdapter extends BaseViewAdapter<WitnessBean> {

	/**
	 * Optional; while null, tag taps are still consumed but reported nowhere.
	 */
	private WitnessAdapter.OnTopicClickListener onTopicClickListener = null;
	private Context context;
	/**
	 * format reads the server's create_time and format2 writes the shorter label, dropping the
	 * year and seconds. Both are shared by every bind.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Optional; while null, comment taps are ignored.
	 */
	private WitnessAdapter.OnCommentClickListener onCommentClickListener;

	public WitnessAdapter(Context context) {
		super(R.layout.item_witness);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, WitnessBean item) {
		//精选图片显示
		helper.setGone(R.id.iv_bg, TextUtils.equals("1", item.getIs_handpick()));
		//头像
		ImageView iv_head_img = helper.getView(R.id.iv_head_img);
		GlideUtil.displayImg(context, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T),
				GlideUtil.getHeadImgRoundOptions(), iv_head_img);
		//用户名
		helper.setText(R.id.tv_name, item.getRealname());
		//发表日期
		String time = "";
		// If create_time does not match the input pattern, the ParseException is caught and time
		// stays empty, so the label is cleared rather than left showing a recycled row's time.
		try {
			time = format2.format(format.parse(item.getCreate_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		helper.setText(R.id.tv_datetime, time);
		//话题
		TagFlowLayout tf_topic = helper.getView(R.id.tf_topic);
		if (item.getTopic_list() != null && !item.getTopic_list().isEmpty()) {
			tf_topic.setVisibility(View.VISIBLE);
			// A new tag adapter is built per bind. It reads is_handpick from the captured post, so
			// featured posts get a different tag background.
			tf_topic.setAdapter(new TagAdapter<WitnessBean.TopicListBean>(item.getTopic_list()) {
				@Override
				public View getView(FlowLayout parent, int position, WitnessBean.TopicListBean top) {
					TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_witness_topic, parent, false);
					//精选图片背景颜色设置
					if(TextUtils.equals("1", item.getIs_handpick())){
						textView.setBackgroundResource(R.drawable.btn_bg_round22);
					}else{
						textView.setBackgroundResource(R.drawable.btn_bg_round21);
					}
					textView.setText(top.getTitle());
					return textView;
				}
			});
			tf_topic.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {

					if (onTopicClickListener != null) {
						// position indexes the same topic_list that fed the tag adapter, so the id
						// and title belong to the tapped tag. Returning true marks the tap as
						// handled.
						onTopicClickListener.onTopicClick(item.getTopic_list().get(position).getId(), item.getTopic_list().get(position).getTitle());
					}
					return true;
				}
			});
		} else {
			tf_topic.setVisibility(View.GONE);
		}
		//内容
		TextView tv_content = helper.getView(R.id.tv_content);
		if (!TextUtils.isEmpty(item.getContent())) {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(item.getContent());
		} else {
			tv_content.setVisibility(View.GONE);
		}
		//案例
		WitnessCase case_follow_info = item.getCase_follow_info();
		RelativeLayout rl_case = helper.getView(R.id.rl_case);
		// With no case info the whole block is hidden. Otherwise the title, type label, image and
		// click target are all set from the case.
		if (case_follow_info == null) {
			rl_case.setVisibility(View.GONE);
		} else {
			rl_case.setVisibility(View.VISIBLE);

			ImageView iv_case = helper.getView(R.id.iv_case);
			helper.setText(R.id.tv_case_name, case_follow_info.getTitle());
			// Only type "1" or "2" writes a case label; any other type clears it.
			if ("1".equals(case_follow_info.getType())) {
				helper.setText(R.id.tv_case_type, "密缝铺贴全案例");
			} else if ("2".equals(case_follow_info.getType())) {
				helper.setText(R.id.tv_case_type, "密缝铺贴效果图");
			} else {
				helper.setText(R.id.tv_case_type, "");
			}
			GlideUtil.displayImgSmall(context, ApiManager.createImgURL(case_follow_info.getImg(), ApiManager.IMG_T), iv_case);
			// Opens the case's url in the web view with a fixed title.
			rl_case.setOnClickListener(view -> {
				WebViewActivity.newIntent(context, case_follow_info.getUrl(), "全案例详情");
			});
		}
		//视频
		RoundAngleImageView iv_video = helper.getView(R.id.iv_video);
		if (!TextUtils.isEmpty(item.getVideo_url())) {
			iv_video.setVisibility(View.VISIBLE);
			// Clearing the drawable first stops a recycled row from briefly showing the previous
			// post's frame.
			iv_video.setImageDrawable(null);
			final String videoUrl = item.getVideo_url();
			// The tag records which video this view is bound to, so a frame that arrives after the
			// holder has been rebound to another post is dropped in accept.
			iv_video.setTag(R.id.iv_video, videoUrl);

			// Without a network connection no frame is fetched and the view stays blank. A tap
			// then shows the no-network toast.
			if (SystemUtil.isNetworkConnected(context)) {
				// The video frame is fetched on an io thread and set on the main thread. A null
				// frame emits nothing, so the view stays blank.
				Observable.create(new ObservableOnSubscribe<Bitmap>() {
					@Override
					public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
						Bitmap bitmap = BitmapUtil.getNetVideoBitmap(ApiManager.createImgURL(item.getVideo_url()));
						if (bitmap != null) {
							emitter.onNext(bitmap);
							emitter.onComplete();
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
					@Override
					public void accept(Bitmap bitmap) throws Exception {
						if (bitmap != null && videoUrl.equals(iv_video.getTag(R.id.iv_video))) {
							iv_video.setImageBitmap(bitmap);
						}
					}
				});
			}
			iv_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SystemUtil.isNetworkConnected(context)) {
						// The post is reported before the player opens. Without a connection
						// neither happens, and only the toast is shown.
						saveWitness(item.getId());
						VideoDetailActivity.newIntent(context, item.getVideo_url());
					} else {
						ToastUtil.showToastSHORT(context.getResources().getString(R.string.not_net));
					}
				}
			});
		} else {
			iv_video.setVisibility(View.GONE);
		}
		//多图
		RecyclerView rl_image = helper.getView(R.id.rl_image);
		// A three-column grid with a new image adapter on each bind. Each cell loads its path
		// through createImgURL with rounded corners.
		rl_image.setLayoutManager(new GridLayoutManager(context, 3));
		BaseViewAdapter<String> adapter_image = new BaseViewAdapter<String>(R.layout.item_image) {
			@Override
			protected void convert(BaseViewHolder helper, String item) {
				ImageView iv_cover = helper.getView(R.id.iv_cover);
				GlideUtil.displayImg(context, ApiManager.createImgURL(item, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(), iv_cover);
			}
		};
		rl_image.setAdapter(adapter_image);
		adapter_image.setNewData(item.getImg_list());
		adapter_image.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (SystemUtil.isNetworkConnected(context)) {
					saveWitness(item.getId());
					// The full list and the tapped position are passed, so the viewer can start at
					// that image. The cast requires img_list to be an ArrayList at runtime.
					ShowImageActivity.newIntent(context, (ArrayList<String>) item.getImg_list(), position);
				} else {
					ToastUtil.showToastSHORT(context.getResources().getString(R.string.not_net));
				}
			}
		});
		// The grid is hidden when the list is null or empty, even though an adapter was attached
		// above.
		if (item.getImg_list() != null && !item.getImg_list().isEmpty()) {
			rl_image.setVisibility(View.VISIBLE);
		} else {
			rl_image.setVisibility(View.GONE);
		}
		//产品
		TagFlowLayout tf_product = helper.getView(R.id.tf_product);
		if (item.getProduct_list() != null && !item.getProduct_list().isEmpty()) {
			tf_product.setVisibility(View.VISIBLE);
			tf_product.setAdapter(new TagAdapter<TopicProduct>(item.getProduct_list()) {
				@Override
				public View getView(FlowLayout parent, int position, TopicProduct top) {
					TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_witness_product, parent, false);
					textView.setText(top.getProduct_name());
					return textView;
				}
			});
		} else {
			tf_product.setVisibility(View.GONE);
		}
		//点赞
		ImageView iv_thumb = helper.getView(R.id.iv_thumb);
		// Only "1" shows the liked icon. Any other value, including null, shows the default icon.
		// is_fav below follows the same rule.
		if ("1".equals(item.getIs_giveup())) {
			iv_thumb.setImageResource(R.mipmap.icon_like_select);
		} else {
			iv_thumb.setImageResource(R.mipmap.icon_like_default);
		}
		helper.setText(R.id.tv_thumb, String.valueOf(item.getGiveup_count()));
		//评论
		helper.setText(R.id.tv_comments, String.valueOf(item.getComment_count()));
		helper.setText(R.id.tv_share, String.valueOf(item.getShare_count()));
		helper.setText(R.id.tv_fav, String.valueOf(item.getFav_count()));
		//位置
		TextView tv_place = helper.getView(R.id.tv_place);
		if (!TextUtils.isEmpty(item.getAddress())) {
			tv_place.setVisibility(View.VISIBLE);
			tv_place.setText(item.getAddress());
		} else {
			tv_place.setVisibility(View.GONE);
		}
		ImageView iv_fac = helper.getView(R.id.iv_fac);
		if ("1".equals(item.getIs_fav())) {
			iv_fac.setImageResource(R.mipmap.icon_fav_select);
		} else {
			iv_fac.setImageResource(R.mipmap.icon_fav_default);
		}
		RecyclerView rv_comment = helper.getView(R.id.rv_comment);
		rv_comment.setLayoutManager(new LinearLayoutManager(context));
		// A new comment adapter is built on each bind, so expand state is not carried over to
		// another post.
		CommentAdapter commentAdapter = new CommentAdapter(context);
		rv_comment.setAdapter(commentAdapter);
		commentAdapter.setData(item.getComment_list());
		TextView tv_show_all = helper.getView(R.id.tv_show_all);
		// The toggle is hidden first so a recycled row does not keep the toggle from a post with a
		// longer comment list.
		tv_show_all.setVisibility(View.GONE);
		if (item.getComment_list() != null) {
			// Only more than 3 comments get the toggle. 3 matches the collapsed size set in the click
			// handler below.
			if (item.getComment_list().size() > 3) {
				tv_show_all.setVisibility(View.VISIBLE);
				tv_show_all.setText("查看全部评论");
				tv_show_all.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label text doubles as the expand state, so this string and the one
						// set in the else branch below must match exactly. Expanded passes the
						// full count; collapsed goes back to 3.
						if ("查看全部评论".equals(tv_show_all.getText().toString())) {
							commentAdapter.setSize(item.getComment_list().size());
							tv_show_all.setText("收起");
						} else {
							commentAdapter.setSize(3);
							tv_show_all.setText("查看全部评论");
						}
					}
				});
			}
		}

		// Taps on a comment are forwarded with that comment's id to the outside listener.
		commentAdapter.setOnClickItemListener(new CommentAdapter.OnClickItemListener() {
			@Override
			public void onClickItem(String comment_id) {
				if (onCommentClickListener != null) {
					onCommentClickListener.onCommentClick(comment_id);
				}
			}
		});
		// These ids are delivered to the base adapter's child-click listener, which the owning
		// screen uses to tell apart like, comment, share, favorite, avatar and menu taps.
		helper.addOnClickListener(R.id.ll_thumb);
		helper.addOnClickListener(R.id.ll_comments);
		helper.addOnClickListener(R.id.ll_share);
		helper.addOnClickListener(R.id.ll_fav);
		helper.addOnClickListener(R.id.iv_head_img);
		helper.addOnClickListener(R.id.iv_menu);
	}

	/**
	 * Sends the post id through WitnessManager. The success callback is empty, so the result does
	 * not change the card.
	 */
	protected void saveWitness(String witness_id) {
		WitnessManager.getInstance().saveWitness(witness_id, new JsonCallback<BaseResponse>() {
			@Override
			public void onSuccess(Response response) {

			}
		});
	}

	/**
	 * Receives the tapped tag's topic id and title.
	 */
	public interface OnTopicClickListener {
		void onTopicClick(String topic_id, String topic_name);
	}

	/**
	 * Replaces any earlier listener; passing null turns topic reporting off.
	 */
	public void setOnTopicClickListener(WitnessAdapter.OnTopicClickListener onTopicClickListener) {
		this.onTopicClickListener = onTopicClickListener;
	}

	public interface OnCommentClickListener {
		void onCommentClick(String comment_id);
	}

	/**
	 * Replaces any earlier listener; passing null turns comment forwarding off.
	 */
	public void setOnCommentClickListener(WitnessAdapter.OnCommentClickListener onCommentClickListener) {
		this.onCommentClickListener = onCommentClickListener;
	}
}
