/*
 * Shows a text, one character per cell, as a grid of handwriting pads inside a ScrollView. Each
 * cell has a translucent hint character and a delete icon at its top-right corner. setup sizes the
 * grid from the screen width and layout height, then builds or reuses a CellGrid through
 * ConfigManager. It adds one SignaturePadView per character in horizontal rows. onDraw paints grid
 * lines, icons and hints under the pads. renderBitmap tiles each pad's signature into one bitmap.
 * scrollUp, scrollDown and the advance methods move three rows at a time or jump to the next cell
 * to work on.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.SignaturePadView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.GridSignControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.GridSignView;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

import java.util.ArrayList;
import java.util.List;

public abstract class GridSignScrollView extends ScrollView implements GridSignView,
		GridSignControl {
	/**
	 * Per-character state: whether the cell is marked and pending, and whether its delete icon is
	 * normal or pressed; position is where that icon is drawn.
	 */
	public static class CharCell {
		private boolean marked = false;
		/**
		 * Starts true; advanceToPending looks for the first cell where this is false, and
		 * resetMarks sets it back to true.
		 */
		private boolean pending = true;
        private String text;
        private CellState state = CellState.normal;
        private Point position;

        public enum CellState {
            normal, pressed
        }
		public CharCell(String text, Point position) {
			this.text = text;
			this.position = position;
		}
		public String getText() {
			return text;
		}
		public void setPosition(Point position) {
			this.position = position;
		}
		public void setState(CellState state) {
			this.state = state;
		}
		public void setText(String text) {
			this.text = text;
		}
		public void setMarked(boolean marked) {
			this.marked = marked;
		}
		public void setPending(boolean pending) {
			this.pending = pending;
		}
		public boolean isMarked() {
			return marked;
		}
		public boolean isPending() {
			return pending;
		}
		public Point getPosition() {
			return position;
		}
		/**
		 * Picks one of the two static icons scaled in adjustViewDip; both are null until a view
		 * has run that method.
		 */
		public Bitmap getBitmap2(){
			return state == CellState.normal ? GridSignScrollView.normalBitmap : pressedBitmap;
		}
		public CellState getState() {
			return state;
		}
	}
	/**
	 * Inner class, so parseText and layoutCells read the outer gridWidth, deleteWidth and columns;
	 * it must be built only after adjustViewDip and fitColumns have set them.
	 */
	public class CellGrid {
		private CharCell[] cells;
        /**
         * Compared with SignDialogAttribute.Cid in setup to decide whether a saved grid belongs to
         * the current dialog.
         */
        protected int	cid = 0;
		public CellGrid(String text) {
			parseText(text);
		}

		/**
		 * Places each character's icon at the cell's right edge minus the icon width, wrapping
		 * every columns cells. With gridWidth 320, deleteWidth 45 and columns 3, the icons go at x
		 * 275, 595 and 915, then at x 275 one gridHeight lower. An empty text makes the index
		 * chars.length - 1 negative, so the check below throws.
		 */
		private void parseText(String text) {
			List<CharCell> result = new ArrayList<CharCell>();
			char[] chars = text.toCharArray();
			int x = gridWidth - deleteWidth;
			int y = 0;
			if(chars[chars.length - 1] == '\u3002') {
				for (int i = 0; i < chars.length; i++) {
					int thisX = x;
					result.add(new CharCell(String.valueOf(chars[i]), new Point(thisX, y)));
					if (result.size() % columns == 0) {
						x = gridWidth - deleteWidth;
						y += gridHeight;
					}else{
						x += gridWidth;
					}
				}
			} else {
				for (int i = 0; i < chars.length; i++) {
					int thisX= x ;
					result.add(new CharCell(String.valueOf(chars[i]), new Point(thisX, y)));
					if (result.size() % columns == 0) {
						x = gridWidth - deleteWidth;
						y += gridHeight;
					}else{
						x += gridWidth;
					}
				}
			}
			cells = new CharCell[result.size()];
			cells = result.toArray(cells);
		}
		/**
		 * Recomputes the same icon positions as parseText for the current grid size, and clears
		 * every mark when ConfigManager has no saved bitmap.
		 */
		private void layoutCells() {
			int x = gridWidth - deleteWidth;
			int y = 0;
			CharCell[] charCells = this.cells;
			Bitmap bitmap = config.getBitmapBuffer();
			for (int i = 0, len = charCells.length; i < len; i++) {
				charCells[i].setPosition(new Point(x, y));
				if(bitmap == null){
					charCells[i].marked = false;
				}
				if ((i + 1) % columns == 0) {
					x = gridWidth - deleteWidth;
					y += gridHeight;
				} else {
					x += gridWidth;
				}
			}
		}

		public int getCount() {
			return cells.length;
		}

		public CharCell getCell(int index) {
			return cells[index];
		}
	}

	int gridHeight = AnySignBuild.DEFAULT_GRID_SIGN_GRID_HEIGHT;// 每个格子的高度
	int gridWidth = AnySignBuild.DEFAULT_GRID_SIGN_GRID_WIDTH;// 每个格子的宽度

	public int deleteWidth = 30;
	public int deleteHeight = 30;
	/**
	 * Static, so every instance shares them; each adjustViewDip call replaces both for all views.
	 */
	private static Bitmap normalBitmap, pressedBitmap;
	private CellGrid cells;
	private int margin = 100;
	private Bitmap resultBitmap;
	private Paint linePaint, textPaint;
	private int contentWidth, contentHeight;
	private int rows;
	/**
	 * Hint text offset inside a cell, taken from the default grid size at field initialisation and
	 * later scaled by adjustViewDip.
	 */
	private int textX = (int) (gridWidth * 0.356), textY = (int) (gridHeight * 0.356);
	private int lineWidth = 1;
	private int textStrokeWidth = 4;
	private int textSize = Math.min(60, (int) (60.0F * AnySignBuild.DEFAULT_GRID_SIGN_GRID_WIDTH / 225f));
	/**
	 * Set by fitColumns from the layout width; gridColumns always receives the same value there.
	 */
	private int columns = 5;
	/**
	 * blankCount is the number of empty cells at the end of the last row; totalHeight is the
	 * layout height from which gridHeight is derived.
	 */
	private int blankCount, totalHeight;
	final Rect visibleRect = new Rect();
	private final RectF bounds = new RectF();
	private int[] position = new int[2];
	int currentIndex = -1;
	private int gridColumns = 5;
	private final ConfigManager config;
	private boolean ready = false;
	private boolean touching = false;
    List<SignaturePadView> cellViews = new ArrayList<SignaturePadView>();
	private boolean penMode;
    private final Context context;
	/**
	 * First visible row for scrollUp and scrollDown; it changes in steps of three because each row
	 * is a third of the view height.
	 */
	private int scrollRow = 0;
	private final String commitment;

    private final ViewGroup.LayoutParams	layoutParams;
	/**
	 * attribute is stored before setup runs, because setup reads this.attribute.penColor for every
	 * pad.
	 */
	public GridSignScrollView(Context context,
			ViewGroup.LayoutParams layoutParams, ConfigManager config, int marge,
			SignDialogAttribute attribute) {
		super(context);
        commitment = attribute.commitment;
        this.config = config;
        this.context = context;
		this.layoutParams  = layoutParams;
		margin = marge;
		this.attribute = attribute;
		setup(layoutParams, this.attribute);
	}
	/**
	 * Scales width and height by separate factors, so the aspect ratio changes unless both ratios
	 * are equal.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
	}
	private SignDialogAttribute attribute;

	/**
	 * Lines between rows span the full width. The last bottom line stops after the filled cells of
	 * the last row. Vertical lines stop one row short over the blank cells. Delete icons are drawn
	 * last.
	 */
	private void drawGrid(Canvas canvas) {
		int startY = gridHeight;
		int lastRowCount = cells.getCount() % columns;

		for (int i = 0; i < this.rows - 1; i++) {
			canvas.drawLine(0, startY, contentWidth, startY, linePaint);
			startY += gridHeight;
		}
		if (this.rows > 0) {
			if (lastRowCount != 0) {
				canvas.drawLine(0, startY, (contentWidth * lastRowCount / columns), startY, linePaint);
			} else
				canvas.drawLine(0, startY, contentWidth, startY, linePaint);
		}
		int startX = gridWidth;
		for (int i = 0; i < gridColumns - 1; i++) {
			// With 3 columns and 2 blanks, i = 0 gives a full-height line at x 320, and i = 1
			// gives a line at x 640 that stops above the last row.
			if (i > (gridColumns - 1) - blankCount) {
				canvas.drawLine(startX, 0, startX, contentHeight - gridHeight, linePaint);
			} else {
				canvas.drawLine(startX, 0, startX, contentHeight, linePaint);
			}
			startX = startX + gridWidth;
		}
		for (int i = 0; i < cells.getCount(); i++) {
			CharCell charCell = cells.getCell(i);
			canvas.drawBitmap(charCell.getBitmap2(), charCell.getPosition().x, charCell.getPosition().y, linePaint);
		}
	}

	/**
	 * With margin 60, gridWidth 320 and width 1080, this gives (1080 - 60) / 320 = 3 columns and
	 * rewrites the width to 3 * 320 + 60 = 1020. getTotalWidth and onMeasure depend on that
	 * rewritten width.
	 */
	private void fitColumns(ViewGroup.LayoutParams lp) {
		columns = (lp.width - margin) / gridWidth;
		gridColumns = columns;
		lp.width = columns * gridWidth + margin;
	}

    /**
     * Order matters: adjustViewDip sets the cell size, fitColumns needs it to count columns, and
     * the CellGrid needs both.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setup(ViewGroup.LayoutParams lp, SignDialogAttribute attr) {
		this.totalHeight = lp.height;
		adjustViewDip();
		fitColumns(lp);
		setLayoutParams(lp);
		ConfigManager cm = config;
        Object hintSerial;
		hintSerial = cm.getHintSerial();
		RectF gridBounds = bounds;
		Bitmap isSign = cm.getBitmapBuffer();
        // Whatever ConfigManager holds as the hint serial is cast to CellGrid, so any other type
        // throws here.
        cells = (CellGrid) hintSerial;
        int col = this.columns;
		// A saved grid is reused only when its cid matches and a signature bitmap is buffered;
		// otherwise a fresh grid is parsed and the stale buffer is cleared.
		if (cells == null || cells.cid != attr.Cid || isSign == null) {
			cells = new CellGrid(commitment);
            cm.setBitmapBuffer(null);
            cells.cid = attr.Cid;
		} else {
            // A reused grid keeps its marks, but its icon positions are recomputed for this view's
            // size and column count.
            for (int i = 0, x = gridWidth - deleteWidth, y = 0; i < cells.getCount(); i++) {
                cells.getCell(i).setPosition(new Point(x, y));
                if ((i + 1) % col == 0) {
                    x = gridWidth - deleteWidth;
                    y += gridHeight;
                } else {
                    x += gridWidth;
                }
            }
        }
		contentWidth = col * gridWidth;
		int height = gridHeight;

		// Rows are rounded up: 7 characters over 3 columns give 3 rows.
		if (cells.getCount() % col == 0) {
			rows = cells.getCount() / col;
		} else {
			rows = cells.getCount() / col + 1;
		}
		contentHeight = rows * height;
		// For 7 characters and 3 columns this is 2. The bounds then cover the last row from x 320
		// to 960, the empty area past the single filled cell.
		blankCount = rows * col - cells.getCount();
		// The same RectF object is handed to every pad through setDrawRegion.
		gridBounds.right = contentWidth;
		gridBounds.bottom = contentHeight;
		gridBounds.top = gridBounds.bottom - height;
		gridBounds.left = gridBounds.right - blankCount * gridWidth;
        LinearLayout totalLL = new LinearLayout(context);
        totalLL.setOrientation(LinearLayout.VERTICAL);
		for (int j = 0; j < rows; j++) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			int lastRowCell = col;
			if (j == rows - 1) {
				lastRowCell = cells.getCount() - (rows - 1) * col;
			}
			for (int i = 0; i < lastRowCell; i++) {
				// Row-major index matching the CellGrid cell index, so pad i and cell i stand for
				// the same character.
				int position = this.columns * j + i;
				SignaturePadView cellView = new SignaturePadView(
						context, config, gridWidth, gridHeight, 0, 0, false, penMode, attr.isdistinguish, position, cells);
				cellView.setOnTouchListener(new CellTouchListener(this, cellView));
				cellView.setPenColor(this.attribute.penColor);
				cellView.setDrawRegion(gridBounds);
				cellViews.add(cellView);
				ll.addView(cellView);
			}
            totalLL.addView(ll);
		}
        this.addView(totalLL);

		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(lineWidth);

		textPaint = new Paint();
		textPaint.setColor(0x5f888888);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(textStrokeWidth);
		textPaint.setTextSize(textSize);
		reset();
		ready = true;
	}

	private void locate(int pos) {
		position[0] = pos / columns;
		position[1] = pos % columns;
	}

	/**
	 * Draws each character at the same offset inside its cell; y adds textSize because drawText
	 * takes the baseline.
	 */
	private void drawCellText(Canvas canvas) {
		int x = textX;
		int y = textY + textSize;
		for (int i = 0; i < cells.getCount(); i++) {
			CharCell charCell = cells.getCell(i);
			canvas.drawText(charCell.getText(), x, y, textPaint);
			if ((i + 1) % columns == 0) {
				x = textX;
				y += gridHeight;
			} else {
				x += gridWidth;
			}
		}
	}

	// Stores the cell's top-left corner in position (relative to the visible area when visible)
	private boolean locateVisible(int pos) {
		boolean has = false;
		locate(pos);
		getLocalVisibleRect(visibleRect);
		// The row and column from locate become pixel coordinates in place, so position keeps
		// absolute pixels even when the cell is not visible.
		int x = position[1] *= gridWidth;
		int y = position[0] *= gridHeight;
		if (visibleRect.contains(x, y)) {
			has = true;
			position[1] -= visibleRect.left;
			position[0] -= visibleRect.top;
		}
		return has;
	}

	private void reset() {
	}

	/**
	 * setup creates exactly one pad per cell, so bmps.get(i) matches cell i when tiling. The
	 * output wraps every column cells, while its height uses this view's own row count.
	 */
	@Override
	public Bitmap renderBitmap(int cellWidth, int cellHeight, int column,
							   String signatureText) {

		List<Bitmap> bmps = new ArrayList<Bitmap>();

		for (int i = 0; i < cellViews.size(); i++) {
			Bitmap b = cellViews.get(i).getSignBitmap();
			// The size is reduced only when it reaches the grid size, and the reduced size carries
			// over to later cells. With a 320x300 grid and a 640x400 request, both integer ratios
			// are 0, so scale is 320/640 and the size becomes 320x200. On the next cell both
			// ratios are 1, so scale is 1.
			if (cellWidth >= gridWidth || cellHeight >= gridHeight){
				int scaleW = gridWidth / cellWidth;
				int scaleH = gridHeight / cellHeight;

				float scale = 1.0f;

				if(scaleW > scaleH){
					scale = gridHeight / (float)cellHeight;
				}else{
					scale = gridWidth / (float)cellWidth;
				}
				cellWidth = (int) (cellWidth * scale);
				cellHeight = (int) (cellHeight * scale);
			}
			bmps.add(scaleBitmap(b, cellWidth, cellHeight));

		}
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		// A single short row is only as wide as its cells; otherwise the bitmap is column cells
		// wide.
		if (rows == 1 && cells.getCount() < column) {
			resultBitmap = Bitmap.createBitmap(cellWidth * cells.getCount(),
					cellHeight * rows, Bitmap.Config.ARGB_8888);
		} else
			resultBitmap = Bitmap.createBitmap(cellWidth * column, cellHeight
					* rows, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(resultBitmap);
		int x = 0;
		int y = 0;
		for (int i = 0; i < cells.getCount(); i++) {
			c.drawBitmap(bmps.get(i), x, y, p);
			if ((i + 1) % column == 0) {
				x = 0;
				y += cellHeight;
			} else {
				x += cellWidth;
			}
		}
		return resultBitmap;
	}

	public abstract void refresh();

	/**
	 * Posted so the scroll runs on the UI thread after any pending layout.
	 */
	public synchronized void scrollToRow(int row) {
		post(new ScrollToRowTask(this, row));
	}

	/**
	 * Only row is used; a negative row posts nothing.
	 */
	public synchronized void scrollToPosition(int position, int row) {
		if (row >= 0)
			post(new ScrollToCellTask(this, row));
	}

	/**
	 * The cell is a third of the screen width less both margins and a third of the layout height,
	 * so three rows fill the view. The delete icon is a seventh of the cell. Both drawables must
	 * be BitmapDrawable or the casts throw.
	 */
	@Override
	public void adjustViewDip() {
		ConfigManager cm = config;
		gridHeight = cm.getFitPxSize(gridHeight);
		gridWidth = cm.getFitPxSize(gridWidth);
		gridWidth = (cm.getScreenWidthPixals() - margin * 2) / 3;
		gridHeight = this.totalHeight / 3;
		textX = cm.getFitPxSize(textX);
		textY = cm.getFitPxSize(textY);
		textSize = cm.getFitPxSize(textSize);
		lineWidth = cm.getFitPxSize(lineWidth);
		textStrokeWidth = cm.getFitPxSize(textStrokeWidth);
		deleteHeight = gridHeight / 7;
		deleteWidth = gridWidth / 7;
		normalBitmap = Bitmap.createScaledBitmap(
		        ((BitmapDrawable) config.getGridDelete()).getBitmap(),
                deleteWidth,
                deleteHeight,
                true);
        pressedBitmap = Bitmap.createScaledBitmap(
                ((BitmapDrawable) config.getGridDeleteP()).getBitmap(),
                deleteWidth,
                deleteHeight,
                true);
	}

	public boolean isTouching() {
		return touching;
	}

	/**
	 * Lets a later view with the same Cid and a buffered bitmap reuse these cells and their marks.
	 */
	@Override
	public void saveCells() {
		config.setHintSerial(cells);
	}

	@Override
	public void resetMarks() {
		for (int i = 0; i < cells.getCount(); i++) {
			cells.getCell(i).setPending(true);
			cells.getCell(i).setMarked(false);
		}
	}

	@Override
	public void destroy() {
		for (int i = 0; i < cellViews.size(); i++)
			cellViews.get(i).destroy();
	}

	/**
	 * Returns true when no cell has pending cleared. Otherwise currentIndex stays on the first
	 * such cell, and a task is posted only if locateVisible finds it on screen.
	 */
	@Override
	public boolean advanceToPending() {
		boolean isEnd = false;
		currentIndex = -1;
		for (int i = 0; i < cells.getCount(); i++) {
			if (cells.getCell(i).isPending() == false) {
				currentIndex = i;
				break;
			}
		}
		if (currentIndex == -1) {
			isEnd = true;
		} else {
			if (locateVisible(currentIndex)) {
				post(new VisibleCellTask(this));
			}
		}
		return isEnd;
	}

	/**
	 * Returns true when every cell is marked. Tasks posted to one view run in order, so the row
	 * scroll posted first runs before ScrollToUnmarkedTask.
	 */
	@Override
	public boolean advanceToUnmarked() {
		boolean isEnd = false;
		currentIndex = -1;
		for (int i = 0; i < cells.getCount(); i++) {
			if (cells.getCell(i).isMarked() == false) {
				currentIndex = i;
				break;
			}
		}
		if (currentIndex == -1) {
			isEnd = true;
		} else {
			int row = currentIndex / columns;
			if (!locateVisible(currentIndex)) {
				scrollToPosition(0, row);
			}
			post(new ScrollToUnmarkedTask(this));
		}
		return isEnd;
	}

	@Override
	public void scrollUp() {
		if (scrollRow - 3 >= 0) {
			scrollRow -= 3;
			scrollToRow(scrollRow);
		}
	}

	/**
	 * With 7 rows, scrollRow goes 0, 3, 6 and then stops, since 6 is not below 4.
	 */
	@Override
	public void scrollDown() {
		if (scrollRow < rows - 3) {
			scrollRow += 3;
			scrollToRow(scrollRow);
		}
	}

	@Override
	public void setEraseMode() {
		for (int i = 0; i < cellViews.size(); i++) {
			cellViews.get(i).setMode(SignaturePadView.DrawMode.MODE_ERASER);
		}
	}

	@Override
	public void setPenMode() {
		for (int i = 0; i < cellViews.size(); i++) {
			cellViews.get(i).setMode(SignaturePadView.DrawMode.MODE_PEN);
		}
	}

	@Override
	public int getTotalWidth() {
		return contentWidth + margin;
	}

	@Override
	public Bitmap getResultBitmap() {
		return resultBitmap;
	}
	/**
	 * Children are drawn after onDraw, so the pads appear over the grid lines and hint text.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (ready) {
			drawGrid(canvas);
            drawCellText(canvas);
		}
		super.onDraw(canvas);
    }
	/**
	 * Never taking events from children keeps pen strokes inside the pads from turning into
	 * scrolls.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	/**
	 * Forces the size from the layout params, whose width fitColumns rewrote, whenever both
	 * dimensions are positive.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(layoutParams.height > 0 && layoutParams.width > 0)
            setMeasuredDimension(layoutParams.width, layoutParams.height);
	}

	/**
	 * Consumes every event without calling super, so dragging does not scroll; only the touching
	 * flag changes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			touching = false;
		}
		return true;
	}
}
