package com.jaltabex.lxy.dynamictab;

import androidx.annotation.Keep;

/**
 * The content part of a tab cell's status (see CellStatus), as the server sends it. Nothing in
 * the app reads its fields yet, so it declares none; Gson skips the JSON fields it does not know.
 */
@Keep
public class CellStatusContent {
}
