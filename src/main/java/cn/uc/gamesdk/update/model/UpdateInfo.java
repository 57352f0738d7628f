/*
 * Describes one available update: version name, download URL, MD5 value, local file path,
 * description, target package name, and whether the update is forced. It is a plain holder whose
 * setters do no checks. Every field starts as null or false until its setter runs, and it does not
 * implement Serializable.
 */
package cn.uc.gamesdk.update.model;

public class UpdateInfo {

	private String versionName;
	private String downloadUrl;
	private String md5;
	private String filePath;
	private String description;
	private boolean forceUpdate;
	private String packageName;

	public String getVersionName()
	{
		return versionName;
	}

	public void setVersionName(String versionName)
	{
		this.versionName = versionName;
	}

	public void setForceUpdate(boolean forceUpdate)
	{
		this.forceUpdate = forceUpdate;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public String getMd5()
	{
		return md5;
	}

	public void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
	
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public String getPackageName() {
		return packageName;
	}
	
	
	
}
