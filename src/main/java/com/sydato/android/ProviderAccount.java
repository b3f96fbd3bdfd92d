package com.sydato.android;

/** greenDAO entity: a provider account ("guidebook", "facebook", "google") of the signed-in user. */
public class ProviderAccount {
    private Long id;
    private String provider;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
}
