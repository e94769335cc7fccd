/*
 * Binds a list of InfoDevice records to RecyclerView rows inflated from the item_device layout,
 * one row per entry, each showing the IP, MAC and producer text. The adapter keeps a reference to
 * the caller's list rather than a copy, so rows reflect whatever that list holds when they are
 * next bound, for example after notifyDataSetChanged.
 */
package zalsadex.demo.wifihotspot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalsadex.demo.wifihotspot.R;
import zalsadex.demo.wifihotspot.model.InfoDevice;

import java.util.List;

public class adapterListDevices extends RecyclerView.Adapter<adapterListDevices.DataViewHolder> {

    Context context;
    /**
     * Shared with the caller and may be null, which getItemCount treats as zero rows.
     */
    List<InfoDevice> list;

    public adapterListDevices(Context contextAdapter, List<InfoDevice> listDevices) {
        this.context = contextAdapter;
        this.list = listDevices;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        return new DataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, final int position) {
        // Producer is read once for the length check: a 59-character name is shown as it is, while
        // a 60-character one is replaced.
        String producer = list.get(position).getProducer();

        holder.tvIP.setText(list.get(position).getIPaddress());

        holder.tvMAC.setText(list.get(position).getMACaddress());

        // overly long producer strings are shown as unknown
        if(producer.length() < 60){
            holder.tvProducer.setText(producer);
        }
        else {
            holder.tvProducer.setText("Unknown");
        }

    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    /**
     * Holds the three TextViews, looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {

        private TextView tvIP;
        private TextView tvMAC;
        private TextView tvProducer;

        public DataViewHolder(View itemView) {
            super(itemView);

            tvIP = (TextView) itemView.findViewById(R.id.tvIP);
            tvMAC = (TextView) itemView.findViewById(R.id.tvMAC);
            tvProducer = (TextView) itemView.findViewById(R.id.tvProducer);

        }

    }

}
