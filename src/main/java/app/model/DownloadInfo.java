/*
 * Describes one downloadable video: its id, name and title, duration, cover link, file size,
 * practice-exercise JSON, quality and state, plus a local cache path and a progress value. The
 * full constructor fills every field except localPath and progress, which only their setters
 * change. Every other field has a getter but no setter, so it is fixed once the object is built.
 */
package app.model;

public class DownloadInfo {
    private String vid;
    private int state;
    private String title;
    private String name;
    private String duration;// 视频时长
    private String coverUrl;// 视频封面Url
    private long fileSize;// 文件大小
    private String exerciseJson;// 随堂练json数据
    private String localPath;// 本地缓存地址
    private int progress;// 下载进度
    private int quality;

    public String getName() {
        return name;
    }

    public int getQuality() {
        return quality;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getExerciseJson() {
        return exerciseJson;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    /**
     * Leaves every field at its default: strings null, numbers zero.
     */
    public DownloadInfo() {

    }

    /**
     * The parameter order differs from the field order; for example name comes after fileSize and
     * title comes last, so callers must follow this signature.
     */
    public DownloadInfo(String vid, String duration, long fileSize, String name, int quality, int state, String coverUrl, String exerciseJson, String title) {
        this.vid = vid;
        this.duration = duration;
        this.fileSize = fileSize;
        this.state = state;
        this.coverUrl = coverUrl;
        this.exerciseJson = exerciseJson;
        this.title = title;
        this.name = name;
        this.quality = quality;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        // Includes only vid, duration, file size and the exercise JSON.
        return "DownloadInfo [vid=" + vid + ", duration=" + duration + ", filesize=" + fileSize + "exerciseJson=" + exerciseJson + "]";
    }

}
