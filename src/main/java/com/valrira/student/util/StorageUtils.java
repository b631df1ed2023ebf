/*
 * Lists the device's storage volumes and reports their state and space. It reaches
 * StorageManager's volume list and each volume's getters through reflection, and wraps every
 * volume in StorageVolumeInfo. That object reads its sizes through StatFs at construction, and
 * formatSize turns the sizes into readable text. Failures are caught and turn into empty lists,
 * null states or zero sizes, so callers get no exceptions. formatDuration and padTwoDigits turn a
 * count of seconds into clock text.
 */
package com.valrira.student.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * Returns an empty list when the reflective call fails; a wrapper never fails, since it
     * catches its own errors.
     */
    public static List<StorageVolumeInfo> getStorageVolumes(Context context) {
        List<StorageVolumeInfo> list = new ArrayList<StorageVolumeInfo>(3);

        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        Object object1[] = null;
        try {
            // getVolumeList is looked up by name at run time rather than called directly.
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            object1 = (Object[]) getVolumeList.invoke(sm);

            for (Object object : object1) {
                list.add(new StorageVolumeInfo(context, object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps only volumes whose current state is MEDIA_MOUNTED. A read-only mount and a volume
     * whose state can't be read are both left out.
     */
    public static List<StorageVolumeInfo> getMountedVolumes(Context context) {
        List<StorageVolumeInfo> list = new ArrayList<StorageVolumeInfo>(3);

        List<StorageVolumeInfo> storageList = getStorageVolumes(context);

        if (!storageList.isEmpty()) {
            for (StorageVolumeInfo storagevolumeInfo : storageList) {
                // The state is queried fresh for each volume here, not taken from the mState read
                // when the wrapper was built.
                if (storagevolumeInfo.isMounted(context)) {
                    list.add(storagevolumeInfo);
                }
            }
        }

        return list;
    }

    /**
     * Determines the state of a removable or internal volume.
     * This is basically a wrapper for StorageManager.getVolumeState(String
     * mountPoint).
     *
     * @param context Context
     * @param path    The volume's mount point.
     * @return One of {@link android.os.Environment#MEDIA_MOUNTED},
     * {@link android.os.Environment#MEDIA_MOUNTED_READ_ONLY},
     * {@link android.os.Environment#MEDIA_BAD_REMOVAL},
     * {@link android.os.Environment#MEDIA_REMOVED},
     * {@link android.os.Environment#MEDIA_SHARED},
     * {@link android.os.Environment#MEDIA_UNMOUNTABLE},
     * {@link android.os.Environment#MEDIA_UNMOUNTED}
     * <p>
     * or null if the state can't be read.
     */
    public static String getVolumeState(Context context, String path) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String state = null;
        try {
            // Looked up by name with one String parameter, the mount point.
            Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
            state = (String) getVolumeState.invoke(sm, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Returns the total amount of bytes of the specified mount point
     *
     * @param path The mount point.
     * @return The total number of bytes of that path.
     */
    public static long getTotalBytes(String path) {
        // Zero on any failure, for example a null or missing path, which keeps this 0 instead of
        // throwing.
        long size = 0;

        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            long totalBlocks = fs.getBlockCount();
            // Computed in long. For example, 4096-byte blocks × 1000000 blocks = 4096000000 bytes,
            // which is more than an int holds.
            size = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the amount of bytes that can be allocated for the specified mount
     * point, taking into account anything that is using space, such as files,
     * cache, data, etc.
     *
     * @param path The mount point.
     * @return The number of bytes that are available for allocation.
     */
    public static long getAvailableBytes(String path) {
        long size = 0;

        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            long availableBlocks = fs.getAvailableBlocks();
            // Uses the blocks free to this app, not every free block, so this can be lower than
            // the raw free space.
            size = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Scales by 1024 and keeps one decimal, for example 1536 → "1.5 KB". Negative input gives "0
     * B".
     */
    public static String formatSize(long size) {
        String result;
        try {
            if (size >= 1024 * 1024 * 1024) {
                // Integer division before rounding. For 1610612736 bytes, 16106127360 / 1073741824
                // = 15, then 15 / 10 = "1.5 GB"; extra tenths are cut off, not rounded.
                result = Math.round(10 * size / (1024 * 1024 * 1024)) / 10.0F + " GB";
            } else if (size >= 1024 * 1024) {
                // This branch divides by a double, so it rounds to the nearest tenth. For example,
                // 1572864 → 15.0 → "1.5 MB".
                result = Math.round(10 * size / (1024 * 1024.0)) / 10.0F + " MB";
            } else if (size >= 1024) {
                result = Math.round(10 * size / 1024) / 10.0F + " KB";
            } else if (size >= 0) {
                result = size + " B";
            } else {
                result = "0 B";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "0 B";
        }

        return result;
    }

    /**
     * Snapshot of one volume. Each field is read once in the constructor, and a field whose getter
     * can't be reached keeps its Java default.
     */
    public static class StorageVolumeInfo {
        @SuppressWarnings("unused")
        public int mStorageId;

        public String mPath;

        public String mDescription;

        @SuppressWarnings("unused")
        public boolean mPrimary;
        @SuppressWarnings("unused")
        public boolean mRemovable;
        @SuppressWarnings("unused")
        public boolean mEmulated;

        public int mMtpReserveSpace;
        // whether this volume allows USB mass storage
        @SuppressWarnings("unused")
        public boolean mAllowMassStorage;

        // maximum file size
        @SuppressWarnings("unused")
        public long mMaxFileSize;

        /**
         * State at construction time; currentState asks again for the live value.
         */
        public String mState;

        /**
         * Available and total bytes at construction time; av and To hold the same values as
         * formatSize text.
         */
        public long availablesize;
        public long Totalsize;
        public String av;
        public String To;

        /**
         * Every getter sits in its own try block, so a getter missing on a given device clears
         * only that field and the rest are still filled.
         */
        public StorageVolumeInfo(Context context, Object object) {
            try {
                Method getStorageId = object.getClass().getDeclaredMethod("getStorageId");
                getStorageId.setAccessible(true);
                mStorageId = (Integer) getStorageId.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method getPath = object.getClass().getDeclaredMethod("getPath");
                getPath.setAccessible(true);
                mPath = (String) getPath.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method getDescription = object.getClass().getDeclaredMethod("getDescription");
                getDescription.setAccessible(true);
                mDescription = (String) getDescription.invoke(object);
            } catch (Exception e) {
            }

            if (mDescription == null || TextUtils.isEmpty(mDescription)) {
                try {
                    Method getDescription = object.getClass().getDeclaredMethod("getDescription");
                    getDescription.setAccessible(true);
                    mDescription = (String) getDescription.invoke(object, context);
                } catch (Exception e) {
                }
            }

            // If the description is still empty, it comes from a string resource id; an id of 0
            // means there is none, and the description stays empty.
            if (mDescription == null || TextUtils.isEmpty(mDescription)) {
                try {
                    Method getDescriptionId = object.getClass().getDeclaredMethod("getDescriptionId");
                    getDescriptionId.setAccessible(true);
                    int Id = (Integer) getDescriptionId.invoke(object);
                    if (Id != 0) {
                        mDescription = context.getResources().getString(Id);
                    }
                } catch (Exception e) {
                }
            }

            try {
                Method isPrimary = object.getClass().getDeclaredMethod("isPrimary");
                isPrimary.setAccessible(true);
                mPrimary = (Boolean) isPrimary.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method isRemovable = object.getClass().getDeclaredMethod("isRemovable");
                isRemovable.setAccessible(true);
                mRemovable = (Boolean) isRemovable.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method isEmulated = object.getClass().getDeclaredMethod("isEmulated");
                isEmulated.setAccessible(true);
                mEmulated = (Boolean) isEmulated.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method getMtpReserveSpace = object.getClass().getDeclaredMethod("getMtpReserveSpace");
                getMtpReserveSpace.setAccessible(true);
                mMtpReserveSpace = (Integer) getMtpReserveSpace.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method isAllowMassStorage = object.getClass().getDeclaredMethod("allowMassStorage");
                isAllowMassStorage.setAccessible(true);
                mAllowMassStorage = (Boolean) isAllowMassStorage.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method getMaxFileSize = object.getClass().getDeclaredMethod("getMaxFileSize");
                getMaxFileSize.setAccessible(true);
                mMaxFileSize = (Long) getMaxFileSize.invoke(object);
            } catch (Exception e) {
            }

            try {
                Method getState = object.getClass().getDeclaredMethod("getState");
                getState.setAccessible(true);
                mState = (String) getState.invoke(object);
            } catch (Exception e) {
            }

            // Both sizes come from mPath. A null path makes StatFs fail, so both are 0 and both
            // texts are "0 B".
            availablesize = getAvailableBytes();
            Totalsize = getTotalBytes();

            av = formatSize(availablesize);

            To = formatSize(Totalsize);
        }

        /**
         * Returns the current state of the mount's directory.
         *
         * @param context Context
         * @return The state as one of
         * {@link android.os.Environment#MEDIA_MOUNTED},
         * {@link android.os.Environment#MEDIA_MOUNTED_READ_ONLY},
         * {@link android.os.Environment#MEDIA_BAD_REMOVAL},
         * {@link android.os.Environment#MEDIA_REMOVED},
         * {@link android.os.Environment#MEDIA_SHARED},
         * {@link android.os.Environment#MEDIA_UNMOUNTABLE},
         * {@link android.os.Environment#MEDIA_UNMOUNTED}
         * or null if an error occurs.
         */
        public String currentState(Context context) {
            return getVolumeState(context, mPath);
        }

        /**
         * Convenience method to determine if a volume is currently mounted.
         *
         * @param context Context
         * @return true if the volume is mounted or false if it isn't.
         */
        public boolean isMounted(Context context) {
            // Constant-first equals, so a null state gives false without throwing.
            return Environment.MEDIA_MOUNTED.equals(currentState(context));
        }

        public long getAvailableBytes() {
            return StorageUtils.getAvailableBytes(mPath);
        }

        public long getTotalBytes() {
            return StorageUtils.getTotalBytes(mPath);
        }

        @Override
        public String toString() {
            // Debug text with one field per line; sizes go through formatSize.
            return "MyStorageVolume{" + "\n" + "mStorageId=" + mStorageId + "\n" + ", mPath='" + mPath + '\'' + "\n"
                    + ", mDescription=" + mDescription + "\n" + ", mPrimary=" + mPrimary + "\n" + ", mRemovable="
                    + mRemovable + "\n" + ", mEmulated=" + mEmulated + "\n" + ", mMtpReserveSpace=" + mMtpReserveSpace
                    + "\n" + ", mAllowMassStorage=" + mAllowMassStorage + "\n" + ", mMaxFileSize=" + mMaxFileSize
                    + "\n" + ", mState='" + mState + '\'' + "\n" + ", Totalsize='" + formatSize(Totalsize) + '\''
                    + "\n" + ", avaliablesize='" + formatSize(availablesize) + '\'' + "}\n";
        }
    }

    /**
     * 秒数转为时间显示
     *
     * @param second 秒数
     * @return 不满1小时返回 "00:00" 格式，否则返回 "00:00:00" 格式，超过99小时返回 "99:59:59"
     */
    public static String formatDuration(int second) {
        String time = "00:00";

        if (second <= 0) {
            return time;
        }

        // Under 3600 s. For example, 125 → 2 min 5 s → "02:05".
        if (second / 60 < 60) {
            int minute = second / 60;
            int sec = second % 60;
            time = padTwoDigits(minute) + ":" + padTwoDigits(sec);
        } else {
            int miniter = second / 60 % 60;
            int hour = second / 60 / 60;
            // 100 hours or more, that is 360000 s or more, is capped at the fixed maximum text.
            if (hour > 99) {
                return "99:59:59";
            }

            // The remaining seconds. For 3725: hour 1, minute 62 % 60 = 2, sec 3725 − 3600 − 120 =
            // 5 → "01:02:05".
            int sec = second - hour * 60 * 60 - miniter * 60;
            time = padTwoDigits(hour) + ":" + padTwoDigits(miniter) + ":" + padTwoDigits(sec);
        }

        return time;
    }

    /**
     * Pads 0–9 with a leading zero ("07"). Larger and negative numbers are returned as they are.
     */
    public static String padTwoDigits(int num) {
        return (num >= 0 && num < 10) ? ("0" + Integer.toString(num)) : ("" + num);
    }

}
