package com.arcsoft.closeli;

/**
 * An app update a camera asks for (pending events of the main page, the phone's or the
 * tablet's): the camera's srcId and the offered app version's download.
 */
public class DownloadInfo
{
  public String srcId;
  public String url;
  public String version;
  public String checksum;
  public String filePath;
  public int urlType;
  public int updateType;
}
