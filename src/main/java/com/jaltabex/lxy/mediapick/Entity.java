package com.jaltabex.lxy.mediapick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The media store contents for one picker mode: every item (newest first), the folders (the
 * first one stands for "all") and the items of each folder by bucket id.
 */
public class Entity {
    public ArrayList<MediaItem> mMediaItemArrayList = new ArrayList<>();
    public ArrayList<MediaFolder> mMediaFolders = new ArrayList<>();
    public HashMap<String, ArrayList<MediaItem>> mMediaItemArrayGroupByFolder = new HashMap<>();
}
