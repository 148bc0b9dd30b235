package net.dravator.temp.activity;

/** A photo set opened from its module entry ("themeId"). */
public class ShootDetailActivity extends SubjectPhotoBrowserActivity {
}
