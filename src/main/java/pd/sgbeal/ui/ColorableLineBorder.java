/*
 * A line border whose colour can be changed after creation by writing LineBorder's protected
 * lineColor field.
 */
package pd.sgbeal.ui;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.border.LineBorder;

public class ColorableLineBorder extends LineBorder implements Serializable {
	static final long serialVersionUID = 3058153879647943343L;
	public ColorableLineBorder(Color color) {
		super(color);
	}

	public ColorableLineBorder(Color color, int thickness) {
		super(color, thickness);
	}

	public void setLineColor(Color colorArg) {
		// The new colour applies at the next paint.
		lineColor = colorArg;
	}
}
