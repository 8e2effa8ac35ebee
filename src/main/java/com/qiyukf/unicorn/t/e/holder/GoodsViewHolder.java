/*
 * Shows a product card in the chat. A small inner holder finds the image, name, sku, price, count
 * and state views once, and refreshContent binds the message's product attachment to it on every
 * bind. The reselect text is given a fixed blue color and, together with the divider line, is
 * hidden on each bind.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.message.template.element.ProductElement;
import com.qiyukf.unicorn.uiconfig.UiConfigManager;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;

public class GoodsViewHolder extends MessageViewHolder {

    private View dividerLine;

    private GoodsContentHolder goodsHolder;

    private TextView reselectText;

    private ProductElement goods;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_goods;
    }

    @Override
    protected void inflateContentView() {
        this.dividerLine = findViewById(R.id.ysf_holder_product_list_line);
        this.reselectText = (TextView) findViewById(R.id.tv_ysf_item_message_goods_reselect);

        View goodsContentView = findViewById(R.id.ysf_goods_content);
        this.goodsHolder = new GoodsContentHolder(goodsContentView);
    }

    @Override
    protected void refreshContent() {
        this.goods = (ProductElement) this.message.getAttachment();

        this.goodsHolder.bind(this.goods);

        UiConfigManager.getInstance().isReady();
        this.reselectText.setTextColor(this.context.getResources().getColor(R.color.ysf_blue_337EFF));
        this.goods.getClass();
        // Both are set to GONE on every bind, so a recycled row never shows a divider or reselect
        // text left over from an earlier message.
        this.dividerLine.setVisibility(View.GONE);
        this.reselectText.setVisibility(View.GONE);
    }

    /**
     * Looks up its views once in the constructor, so each bind only has to set values.
     */
    private static class GoodsContentHolder {
        private ImageView goodsImage;
        private TextView nameText;
        private TextView skuText;
        private TextView priceText;
        private TextView countText;
        private TextView stateText;

        public GoodsContentHolder(View rootView) {
            this.goodsImage = (ImageView) rootView.findViewById(R.id.ysf_iv_goods_img);
            this.nameText = (TextView) rootView.findViewById(R.id.ysf_tv_goods_name);
            this.skuText = (TextView) rootView.findViewById(R.id.ysf_tv_goods_sku);
            this.priceText = (TextView) rootView.findViewById(R.id.ysf_tv_goods_price);
            this.countText = (TextView) rootView.findViewById(R.id.ysf_tv_goods_count);
            this.stateText = (TextView) rootView.findViewById(R.id.ysf_tv_goods_state);
        }

        public void bind(ProductElement goods) {
            // The image is requested as a 60 dp square converted to pixels, for example 180 px on
            // a screen with density 3.
            int px = ScreenUtils2.dpToPx(60f);
            goods.getClass();
            ImageLoader.loadImage(null, this.goodsImage, px, px);
            this.nameText.setText(null);
            this.skuText.setText(null);
            this.priceText.setText(null);
            this.countText.setText(null);
            this.stateText.setText(null);
        }
    }
}
