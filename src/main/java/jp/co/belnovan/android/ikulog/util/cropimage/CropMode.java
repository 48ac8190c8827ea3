/*
 * Crop frame aspect-ratio modes; FREE allows any shape.
 */
package jp.co.belnovan.android.ikulog.util.cropimage;

/** 切り抜き枠の縦横比の決め方。FREE は縦横を自由に変えられる。 */
public enum CropMode {
    FREE
}
