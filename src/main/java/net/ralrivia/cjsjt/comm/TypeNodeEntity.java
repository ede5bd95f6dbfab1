/*
 * Holds one news category: a numeric typeId and its display text, set and read through plain
 * accessors.
 */
package net.ralrivia.cjsjt.comm;

/**
 * 新闻分类节点：TypeNodeXMLContentHandler逐个填充
 */
public class TypeNodeEntity {
	private int typeId;
	private String content;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
