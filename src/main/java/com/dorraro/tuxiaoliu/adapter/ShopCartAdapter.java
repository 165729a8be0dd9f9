/*
 * RecyclerView adapter for cart rows, each inflated from template_cart with a checkbox, image,
 * title, price and quantity control. CheckClickListener flips the bean's checked flag, mirrors it
 * on the checkbox, tells the optional CheckItemListener, and refreshes the list.
 * CountChangeListener writes the control's new quantity into the bean. These listeners' fields are
 * assigned directly and must be set before a click arrives.
 */
package com.dorraro.tuxiaoliu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.tuxiaoliu.R;
import com.dorraro.tuxiaoliu.bean.ShopCartBean;
import com.dorraro.tuxiaoliu.weight.NumberAddSubView;

public class ShopCartAdapter extends RecyclerView.Adapter {
    /**
     * Optional callback; when null, checks are applied silently. It is package-private so
     * CheckClickListener can read it.
     */
    CheckItemListener checkItemListener;

    public interface CheckItemListener {
        void onItemChecked(ShopCartBean cartBean, boolean isChecked);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        /**
         * Package-private so CheckClickListener can update it.
         */
        CheckBox checkBox;
        private ImageView image;
        private TextView title;
        private TextView price;
        private NumberAddSubView numControl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            checkBox = itemView.findViewById(R.id.checkbox);
            image = itemView.findViewById(R.id.iv_view);
            title = itemView.findViewById(R.id.text_title);
            price = itemView.findViewById((R.id.text_price));
            numControl = itemView.findViewById(R.id.num_control);
        }
    }

    /**
     * onClick dereferences holder, bean and adapter, so all three must be set first.
     */
    static class CheckClickListener implements View.OnClickListener {
        ViewHolder holder;
        ShopCartBean bean;
        ShopCartAdapter adapter;

        @Override
        public void onClick(View v) {
            // The bean is flipped first and the checkbox copies it, so the value passed to the
            // callback equals the bean's new state.
            bean.setIsChecked(!bean.isChecked());
            holder.checkBox.setChecked(bean.isChecked());

            if (adapter.checkItemListener != null) {
                adapter.checkItemListener.onItemChecked(bean, holder.checkBox.isChecked());
            }

            // A full refresh makes every row rebind from its bean.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both buttons pass the control's resulting value, so each just stores it as the new count.
     */
    static class CountChangeListener implements NumberAddSubView.OnButtonClickListener {
        ShopCartBean bean;

        @Override
        public void onAddClick(View v, int value) {
            bean.setCount(value);
        }

        @Override
        public void onSubClick(View v, int value) {
            bean.setCount(value);
        }
    }
}
