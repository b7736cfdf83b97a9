/*
 * Mutable bean holding one music track's metadata. It has getters and setters for most fields and
 * no logic of its own.
 */
package unnamed;

/**
 * TrackInfo 클래스는 음악 트랙의 메타데이터 정보를 저장합니다.
 * 이 클래스는 불변이 아니며, 각 트랙 정보를 수정하고 접근하기 위한 메서드를 제공합니다.
 */
public final class TrackInfo {
	
	/** 트랙의 제목 */
	public String title;
	/** 트랙의 번호 */
	public int trackNumber = -1;
	/** 앨범 제목 */
	public String album;
	/** 음악 장르 */
	public String genre;
	/** 트랙의 시작 시간 */
	public long startTime = -1;
	/** 트랙의 종료 시간 */
	public long endTime = -1;
	/** 트랙 인덱스 */
	public int index = -1;
	/** 트랙이 활성화되었는지 여부 */
	public boolean enabled;
	/** 트랙에 포함된 인덱스 정보 */
	public int[] indices;
	/** 음악 작곡가 */
	public String author;
	/**
	 * Has no initial value, so it starts at 0, unlike the numeric fields above that start at -1.
	 */
	public int code;
	
	/**
	 * 트랙의 제목을 반환합니다.
	 * @return 트랙의 제목
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 트랙의 번호를 반환합니다.
	 * @return 트랙의 번호
	 */
	public int getTrackNumber() {
		return trackNumber;
	}
	
	/**
	 * 앨범의 제목을 반환합니다.
	 * @return 앨범 제목
	 */
	public String getAlbum() {
		return album;
	}
	
	/**
	 * 음악 장르를 반환합니다.
	 * @return 음악 장르
	 */
	public String getGenre() {
		return genre;
	}
	
	/**
	 * 트랙의 시작 시간을 반환합니다.
	 * @return 시작 시간
	 */
	public long getStartTime() {
		return startTime;
	}
	
	/**
	 * Returns the stored array itself, so changes made by a caller are seen by this object.
	 */
	@Deprecated
	public int[] getIndices() {
		return indices;
	}
	
	/**
	 * 트랙 인덱스를 반환합니다.
	 * @return 트랙 인덱스
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * 트랙의 종료 시간을 반환합니다.
	 * @return 종료 시간 (long 타입)
	 */
	public long getEndTime() {
		return endTime;
	}
	
	/**
	 * 트랙이 활성화되었는지 여부를 반환합니다.
	 * @return 활성화 여부 (boolean)
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * 트랙의 제목을 설정합니다.
	 * @param title 설정할 트랙의 제목 (String)
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 트랙의 번호를 설정합니다.
	 * @param trackNumber 설정할 트랙의 번호 (int)
	 */
	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}
	
	/**
	 * 앨범의 제목을 설정합니다.
	 * @param album 설정할 앨범 제목 (String)
	 */
	public void setAlbum(String album) {
		this.album = album;
	}
	
	/**
	 * 음악 장르를 설정합니다.
	 * @param genre 설정할 음악 장르 (String)
	 */
	public void setGenre(String genre) {
		this.genre = genre;
	}
	
	/**
	 * 트랙의 시작 시간을 설정합니다.
	 * @param startTime 설정할 시작 시간 (long)
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * 트랙의 활성화 여부를 설정합니다.
	 * @param enabled 활성화 여부 (boolean)
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Deprecated
	public void setIndices(int[] indices) {
		this.indices = indices;
	}
	
	/**
	 * 트랙의 인덱스를 설정합니다.
	 * @param index 설정할 인덱스 (int)
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * 트랙의 종료 시간을 설정합니다.
	 * @param endTime 설정할 종료 시간 (long)
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
}
