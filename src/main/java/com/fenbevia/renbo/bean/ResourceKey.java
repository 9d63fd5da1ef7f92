/*
 * Identifies a resource by key, category and version, with optional extra JSON, and works out a
 * hash from the key and the extra when built.
 */
package com.fenbevia.renbo.bean;

import org.json.JSONObject;

/**
 * key bean with specific extra json
 */
public class ResourceKey{
    private String key;
    private String category;
    private String version;
    private JSONObject extra;
    private int keyHash;

    public ResourceKey(String key,String category,String version){
        this(key,category,version,null);
    }

    public ResourceKey(String key,String category,String version, JSONObject extra){
        this.key = key;
        this.category = category;
        this.version = version;
        this.extra = extra;
        // String concatenation turns a null key or extra into "null" and an object into its JSON
        // text; category and version do not affect the hash.
        keyHash = (key+extra).hashCode();
    }

    public String getKey(){return key;}

    public String getCategory(){return category;}

    public String getVersion(){return version;}

    public JSONObject getExtra(){return extra;}

    public int getKeyHash(){return keyHash;}
}
