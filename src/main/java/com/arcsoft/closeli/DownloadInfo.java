package com.arcsoft.closeli;

class DownloadInfo
{
  String url;
  String version;
  String checksum;
  String filePath;
  int urlType;
  int updateType;
}
