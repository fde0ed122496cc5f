/*
 * Lists one category's tools as clickable chips in an AutoFlowLayout, reading the title and the
 * comma-separated tool names from the intent. Each chip's click passes the title and its own label
 * to open, which picks the ToolLauncher method for that category. The title must therefore be one
 * of the four category names for a chip to do anything.
 */
package com.tools.box;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tools.box.custom.AutoFlowLayout;
import com.tools.box.custom.FlowAdapter;
import com.tools.box.launcher.ToolLauncher;

import java.util.Arrays;

/** A category's tools: the title under "标题", one chip per comma-separated tool under "功能". */
public class ToolsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("标题");
        // "a,b" gives two chips; an empty string gives one chip with an empty label.
        String[] tools = getIntent().getStringExtra("功能").split(",");
        setTitle(title);
        AutoFlowLayout flow = new AutoFlowLayout(this, null);
        flow.setAdapter(new FlowAdapter(Arrays.asList(tools)) {
            @Override
            public View getView(int position) {
                TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_gn, null);
                chip.setText(tools[position]);
                // The lambda captures position, so each chip opens its own label.
                chip.setOnClickListener(view -> open(title, tools[position]));
                return chip;
            }
        });
        setContentView(flow);
    }

    /** Opens the tool as the home chip of its row does. */
    private void open(String title, String label) {
        // A title outside these four cases matches nothing, and the click does nothing.
        switch (title) {
            case "日常工具":
                ToolLauncher.openDailyTool(this, label);
                break;
            case "系统工具":
                ToolLauncher.openSystemTool(this, label);
                break;
            case "图片工具":
                ToolLauncher.openImageTool(this, label);
                break;
            case "提取工具":
                ToolLauncher.openExtractTool(this, label);
                break;
        }
    }
}
