/*
 * Six banner anchor positions: three along the top edge and three along the bottom.
 */
package com.zenmedor.iaasdk;

public enum BannerLayout {
    TopLeft, TopCenter, TopRight, BottomLeft, BottomCenter, BottomRight
}
