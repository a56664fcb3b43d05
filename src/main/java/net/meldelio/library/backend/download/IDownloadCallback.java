package net.meldelio.library.backend.download;

/**
 * Reports of the edition download to the screen that started or bound it.
 */
public interface IDownloadCallback {

    void onError(String editionId, int code);

    /**
     * @param page number of files of the edition downloaded so far (1 after the first)
     */
    void onDownloadPartComplete(String editionId, int page);

    void onDownloadFinished(String editionId);

    void onBindCallbackFinished();
}
