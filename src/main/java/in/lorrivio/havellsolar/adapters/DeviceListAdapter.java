/*
 * Feeds a RecyclerView with one row per Bluetooth device. The whole list is swapped through
 * udpateBluetoothDevices, onCreateViewHolder inflates device_item rows whose views the holder
 * binds through ButterKnife, and onBindViewHolder fills each row with the device name or address.
 * Taps on a row's connect view go to the Context given at construction.
 */
package in.lorrivio.havellsolar.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.lorrivio.havellsolar.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty but may become null, since udpateBluetoothDevices stores whatever reference it
     * is given; the methods below check for null.
     */
    private List<BluetoothDevice> mDevices;
    private Context mContext;

    public DeviceListAdapter(Context context) {
        mContext = context;
        mDevices = new ArrayList<>();
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the RecyclerView shows the new
     * list after a notify call.
     */
    public void udpateBluetoothDevices(List<BluetoothDevice> devices) {
        mDevices = devices;
    }

    /**
     * An empty list and a null list both come back as null, so callers must check for null rather
     * than size.
     */
    public List<BluetoothDevice> getBluetoothDevices() {
        if (mDevices != null && mDevices.size() > 0) {
            return mDevices;
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View deviceItem = LayoutInflater.from(mContext).inflate(R.layout.device_item, parent, false);
        return new DeviceListViewHolder(deviceItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceListViewHolder hold = (DeviceListViewHolder) holder;
        if (mDevices != null) {
            BluetoothDevice device = mDevices.get(position);
            // A null entry leaves the recycled row's earlier text and listener in place.
            if (device != null) {
                // The scan screen takes a tap on connect, and the device by this position.
                hold.mConnect.setTag(position);
                // The Context must implement View.OnClickListener, or this cast throws
                // ClassCastException while the row is bound.
                hold.mConnect.setOnClickListener((View.OnClickListener) mContext);
                String deviceName = device.getName();
                // isEmpty covers both null and "", so an unnamed device shows its hardware address
                // instead.
                if (!TextUtils.isEmpty(deviceName)) {
                    hold.mDeviceName.setText(deviceName);
                } else {
                    hold.mDeviceName.setText(device.getAddress());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDevices == null ? 0 : mDevices.size();
    }

    public static class DeviceListViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are package-private so the binder class can assign them directly.
         */
        @Bind(R.id.deviceName)
        TextView mDeviceName;
        @Bind(R.id.connect)
        TextView mConnect;

        public DeviceListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
