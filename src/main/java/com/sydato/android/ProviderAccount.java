package com.sydato.android;

/**
 * A greenDAO entity: a sign-in provider account ("guidebook", "facebook", "google") linked to the
 * signed-in user.
 */
public class ProviderAccount {
    private Long id;
    private String provider;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
}
