/*
 * Edits the motion detection area as a 4 x 4 grid of toggle cells and returns the checked cells as
 * regions. On open, a cell is checked when its centre falls inside any incoming region, with
 * coordinates as fractions of the picture from 0 to 1. On leaving by the title or Back, each
 * checked cell becomes one region a quarter wide and a quarter high. A region spanning several
 * cells therefore comes back split per cell, and no checked cell returns an empty list.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * Where in the picture the camera watches for motion ("MotionRegionList"): the picture is a 4 x 4
 * grid, each cell on or off; no region means the whole picture. Back returns the regions with
 * the action ResultActionMotionRegion.
 */
public class CameraSettingMotionRegionActivity extends BaseActivity {
    /**
     * Cells per side; the centre sampling in onCreate and the region maths in returnResult both
     * depend on it.
     */
    static final int CELLS = 4;
    private GridLayout grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_motion_region);
        findViewById(R.id.motion_region_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });
        ArrayList<MotionRegionInfo> regions = getIntent().getParcelableArrayListExtra("com.privarex.ipc.MotionRegionList");
        grid = (GridLayout) findViewById(R.id.motion_region_gl_cells);
        grid.setColumnCount(CELLS);
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                ToggleButton cell = new ToggleButton(this);
                cell.setTextOn("");
                cell.setTextOff("");
                cell.setBackgroundResource(R.drawable.statebg_motion_region_cell);
                // Samples the cell centre; for example, row 1 and column 2 give x 0.625 and y
                // 0.375.
                cell.setChecked(covers(regions, (col + 0.5f) / CELLS, (row + 0.5f) / CELLS));
                // A weight of 1 on each spec, together with zero width and height, splits the
                // grid's space evenly among the cells.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row, 1f), GridLayout.spec(col, 1f));
                params.width = 0;
                params.height = 0;
                params.setMargins(1, 1, 1, 1);
                grid.addView(cell, params);
            }
        }
    }

    private static boolean covers(ArrayList<MotionRegionInfo> regions, float x, float y) {
        if (regions == null) {
            return false;
        }
        for (MotionRegionInfo r : regions) {
            // Bounds are half-open, with left and top inclusive and right and bottom exclusive.
            // Cell centres lie between 0.125 and 0.875, never on an edge, so a region covering the
            // whole picture still matches every cell.
            if (x >= r.left && x < r.right && y >= r.top && y < r.bottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** One region per cell that is on. */
    private void returnResult() {
        ArrayList<MotionRegionInfo> regions = new ArrayList<MotionRegionInfo>();
        // Children were added row by row, so index i maps to column i % CELLS and row i / CELLS.
        // For example, i = 6 gives left 0.5, top 0.25, right 0.75 and bottom 0.5.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ToggleButton) grid.getChildAt(i)).isChecked()) {
                MotionRegionInfo r = new MotionRegionInfo();
                // The column is cast to float before dividing; integer division would give 0 for
                // every column.
                r.left = (float) (i % CELLS) / CELLS;
                r.top = (float) (i / CELLS) / CELLS;
                r.right = r.left + 1f / CELLS;
                r.bottom = r.top + 1f / CELLS;
                regions.add(r);
            }
        }
        Intent data = new Intent("com.privarex.ipc.ResultActionMotionRegion");
        data.putParcelableArrayListExtra("com.privarex.ipc.MotionRegionList", regions);
        setResult(RESULT_OK, data);
    }
}
