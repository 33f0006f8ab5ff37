package com.beldador.nothing.activity.message.download.task;

/**
 * 下载任务
 */

public class DownloadTaskImpl implements DownloadTask{
}
