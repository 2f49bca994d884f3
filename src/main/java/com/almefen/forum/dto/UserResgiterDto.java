package com.almefen.forum.dto;

/**
 * 用户注册结果，与登录结果的内容相同
 */
public class UserResgiterDto extends UserLoginDto {
}
