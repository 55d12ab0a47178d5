/*
 * Supplies a sticky-header list with one row per PaymentRequestBean and a date header over the
 * rows. getView fills a row from item_payment_request, getHeaderView fills item_header with that
 * row's date, and getHeaderId tells the list which rows share a header. Views passed in are
 * reused, so every field is set again on each call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvilor.R;
import com.solvilor.model.PaymentRequestBean;

import java.util.List;

import config.AppConstants;
import listener.StateListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The user's payment requests, one row each (amount, mode, status, remark), under a header of
 * their date.
 */
public class PaymentRequestAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context context;
    private final List list;

    public PaymentRequestAdapter(Context context, List list, StateListener listener) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_request, parent, false);
        }
        // The amount gets the currency prefix, so an amount of "500" shows as ₹500. Mode, status
        // and remark are shown as the server sent them.
        PaymentRequestBean request = (PaymentRequestBean) list.get(position);
        ((TextView) convertView.findViewById(R.id.amount)).setText(AppConstants.CURRENCY_SYMBOL + request.getAmount());
        ((TextView) convertView.findViewById(R.id.mode)).setText(request.getMode());
        ((TextView) convertView.findViewById(R.id.status)).setText(request.getStatus());
        ((TextView) convertView.findViewById(R.id.remark)).setText(request.getRemark());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are reused like rows, and the date is set from the item at this position on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.date)).setText(((PaymentRequestBean) list.get(position)).getDate());
        return convertView;
    }

    // Rows of one date share a header
    @Override
    public long getHeaderId(int position) {
        // The id is the date text's hashCode, so rows with identical date text get the same id.
        // The list draws a new header wherever the id differs from the row before, so rows of one
        // date sit under one header only while they are next to each other.
        return ((PaymentRequestBean) list.get(position)).getDate().hashCode();
    }
}
