/*
 * Plain holder for a signed-in user's account, token, nickname, email and phone, with an enabled
 * flag kept as a string.
 */
package com.dalrator.myapp.user;

import android.content.Context;

public class UserProfile {

  private String account;
  private String token;
  private String nickname;
  private String email;

  private String enabled;
  private String phone;

  public String getVersion(Context context) {
    // Always returns the same fixed string; the context argument is not read.
    return "3.0.5";
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public boolean isEnabled() {
    // Only the exact string "1" counts as enabled, and setEnabled must have been called first.
    return enabled.equals("1");
  }

  public String getAccount() {
    return account;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getToken() {
    return this.token;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getNickname() {
    return nickname;
  }

  public void setEnabled(String enabled) {
    this.enabled = enabled;
  }

  public String getEmail() {
    return this.email;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setEmail(String email) {
    this.email = email;
  }
}
