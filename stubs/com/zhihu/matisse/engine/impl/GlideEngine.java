/*
 * Stand-in for Matisse's Glide image engine (not served); the system picker draws its own grid.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
