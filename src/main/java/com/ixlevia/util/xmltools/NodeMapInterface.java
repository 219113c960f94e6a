package com.ixlevia.util.xmltools;

import org.w3c.dom.Node;

/**
 * Callers register values by string key: plain objects go through mapObject, DOM nodes through
 * addNode.
 */
public interface NodeMapInterface {

    public void addKey(String key);

    public void mapObject(String key, Object object);

    /**
     * This is used to add objects which will require additional processing of
     * the attribute or text values as they are parsed in.
     *
     * @param key
     * @param node
     */
    public void addNode(String key, Node node);
}
