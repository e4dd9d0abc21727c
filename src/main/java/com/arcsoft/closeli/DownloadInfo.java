package com.arcsoft.closeli;

/**
 * An app update a camera asks for (pending events of the main page): the camera's srcId and the
 * offered app version's download.
 */
class DownloadInfo
{
  String srcId;
  String url;
  String version;
  String checksum;
  String filePath;
  int urlType;
  int updateType;
}
