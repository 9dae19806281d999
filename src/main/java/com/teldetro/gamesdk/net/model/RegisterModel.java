package com.teldetro.gamesdk.net.model;

/**
 * 注册结果：ret 1 成功，-1 账号已存在，-2 账号或密码格式错误，-3 验证码错误；成功时同登录结果
 */
public class RegisterModel extends LoginReturn {
}
