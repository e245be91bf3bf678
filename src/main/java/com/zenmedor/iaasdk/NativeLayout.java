/*
 * Nine native-ad positions on a 3x3 grid, numbered row by row, so row is value / 3 and column is
 * value % 3; BottomCenter 7 gives row 2, column 1.
 */
package com.zenmedor.iaasdk;

public interface NativeLayout {
    int TopLeft = 0, TopCenter = 1, TopRight = 2;
    int CenterLeft = 3, Center = 4, CenterRight = 5;
    int BottomLeft = 6, BottomCenter = 7, BottomRight = 8;
}
