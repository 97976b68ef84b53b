/*
 * Routes touches on a grid cell: presses on the cell's delete button are consumed and the grid is
 * redrawn.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.UI.SignaturePadView;

/**
 * 格子的删除按钮：在格子内处理；其余触摸交给格子书写
 */
final class CellTouchListener implements View.OnTouchListener {
	private final GridSignScrollView grid;
	private final SignaturePadView cell;

	CellTouchListener(GridSignScrollView grid, SignaturePadView cell) {
		this.grid = grid;
		this.cell = cell;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (cell.handleButtonTouch(event)) {
			grid.invalidate();
			return true;
		}
		// Returning false lets the cell's own touch handling receive the stroke for writing.
		return false;
	}
}
