/*
 * Lists the route plans returned by a route search, one row per plan. Each row shows a numbered
 * label for the plan, the time rounded up to whole minutes and the distance in metres or
 * kilometres. For transit plans the non-empty step instructions are joined after a line break.
 * Type chooses both the label text and whether steps are listed.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.brarenor.R;

import java.util.List;
import java.util.Locale;

/**
 * 路线方案列表：每行显示方案序号、预计用时与全程距离；公交方案再列出换乘步骤
 */
public class RouteLineAdapter extends BaseAdapter {

    /**
     * Any value other than TRANSIT_ROUTE gets the driving label and no step list.
     */
    public enum Type {
        DRIVING_ROUTE, // 驾车
        TRANSIT_ROUTE  // 公交
    }

    /**
     * The wildcard accepts lists of any RouteLine subtype; items are only read through RouteLine.
     */
    private final List<? extends RouteLine> routeLines;
    private final Type type;
    private final LayoutInflater inflater;

    public RouteLineAdapter(Context context, List<? extends RouteLine> routeLines, Type type) {
        this.routeLines = routeLines;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return routeLines == null ? 0 : routeLines.size();
    }

    @Override
    public Object getItem(int position) {
        return routeLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.route_line_item, parent, false);
            holder = new RouteHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.route_line_item_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.route_line_item_info);
            convertView.setTag(holder);
        } else {
            holder = (RouteHolder) convertView.getTag();
        }
        RouteLine line = routeLines.get(position);
        // Plans are numbered from 1, so transit position 0 shows 公交方案1.
        holder.nameView.setText((type == Type.TRANSIT_ROUTE ? "公交方案" : "驾车方案") + (position + 1));
        StringBuilder info = new StringBuilder();
        info.append("约").append(formatDuration(line.getDuration()))
                .append("  |  ").append(formatDistance(line.getDistance()));
        if (type == Type.TRANSIT_ROUTE && line.getAllStep() != null) {
            StringBuilder steps = new StringBuilder();
            // getAllStep is read as raw Objects, so each step is cast to RouteStep to get its
            // instructions.
            for (Object step : line.getAllStep()) {
                String instructions = ((RouteStep) step).getInstructions();
                if (!TextUtils.isEmpty(instructions)) {
                    // Empty instructions are skipped, and the arrow is added only between steps
                    // that have text.
                    steps.append(steps.length() > 0 ? " → " : "").append(instructions);
                }
            }
            if (steps.length() > 0) {
                info.append('\n').append(steps);
            }
        }
        holder.infoView.setText(info);
        return convertView;
    }

    /** 秒数转为“X小时Y分钟”，不足一分钟按一分钟 */
    private static String formatDuration(int seconds) {
        // Rounds up to whole minutes and shows at least 1. For example, 61 s gives 2分钟, 0 s gives
        // 1分钟, 3600 s gives 1小时 and 3700 s gives 1小时2分钟.
        int minutes = Math.max(1, (seconds + 59) / 60);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
    }

    /** 米数转为“X米”或“X.X公里” */
    private static String formatDistance(int meters) {
        // For example, 999 gives 999米 and 1240 gives 1.2公里. Locale.CHINA keeps '.' as the decimal
        // mark whatever the device locale is.
        if (meters < 1000) {
            return meters + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
    }

    private static class RouteHolder {
        TextView nameView;
        TextView infoView;
    }
}
