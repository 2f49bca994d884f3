package com.almefen.forum.image;

/**
 * 异步图片加载器,帖子列表只创建它,未加载图片
 */
public class AsyncImageLoader {
}
