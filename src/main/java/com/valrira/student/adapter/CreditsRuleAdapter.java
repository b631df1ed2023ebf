/*
 * Renders the credit rules list: each RuleItem becomes a row with its name, an optional bracketed
 * description, and the credits it earns shown with a plus sign beside an icon-font glyph. The icon
 * typeface is loaded once in the constructor and applied on every bind.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsRuleActivity;
import com.valrira.student.util.IconFontLoader;

import java.util.List;

public class CreditsRuleAdapter extends ArrayAdapter<CriditsRuleActivity.RuleItem> {
    private Typeface typeface;

    public CreditsRuleAdapter(Context context, List<CriditsRuleActivity.RuleItem> ruleItems) {
        super(context, 0, ruleItems);

        // Fetched once per adapter and reused by every row.
        typeface = IconFontLoader.getIconTypeface();
    }

    private class CreditsRuleHolder {
        TextView name;
        TextView desc;
        TextView iconCredits;
        TextView creditsValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CriditsRuleActivity.RuleItem item = getItem(position);
        CreditsRuleHolder holder;
        if (convertView == null) {
            holder = new CreditsRuleHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_cridits_rule, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.iconCredits = (TextView) convertView.findViewById(R.id.icon_cridits);
            holder.creditsValue = (TextView) convertView.findViewById(R.id.tv_cridits_value);

            convertView.setTag(holder);
        } else {
            holder = (CreditsRuleHolder) convertView.getTag();
        }
        holder.name.setText(item.name);
        // desc must be non-null because equals is called on it. An empty string hides the view
        // with GONE so it takes no space, and any other text is wrapped in brackets, e.g. "daily"
        // shows as "(daily)".
        if (!item.desc.equals("")) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText("(" + item.desc + ")");
        } else if (item.desc.equals("")){
            holder.desc.setVisibility(View.GONE);
        }
        holder.iconCredits.setTypeface(typeface);
        // Prefixes a plus sign, so credits of 5 read "+5".
        holder.creditsValue.setText("+" + item.credits);

        return convertView;
    }
}
