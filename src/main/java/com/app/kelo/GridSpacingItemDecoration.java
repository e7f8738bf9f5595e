/*
 * Spaces items of a two-column grid with a gap of width / 10 pixels.
 */
package com.app.kelo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration{
	private int width;
	//参数是一个宽度

	public GridSpacingItemDecoration(int width) {
		this.width = width;
	}

	//作用是设置偏移量，类似看List的时候，setPadding(10,10,10,10)

	@Override
	public void getItemOffsets(Rect outRect, View view,
							   RecyclerView parent, RecyclerView.State state) {
		int i = parent.getChildAdapterPosition(view);
		int column = i % 2; //两列中的第几列
		// Even positions get the gap on the left, odd on the right; width 500 gives 50. Only
		// positions 0 and 1 get a top gap.
		outRect.left = (1 - column) * (width / 10);
		outRect.right = column * (width / 10);
		//如果是第一或第二项
		if(i == 0 || i == 1){
			outRect.top = width / 10;

		}else{
			outRect.top = 0;
		}
		outRect.bottom = width / 10;
	}
}
