// Gives a venue page a button that opens the Companion app menu.
(() => {
  if (window.top !== window || window.IoxCompanionMenuButton) return;
  window.IoxCompanionMenuButton = true;
  const add = () => {
    const button = document.createElement('button');
    button.type = 'button';
    button.textContent = 'Menu';
    button.setAttribute('aria-label', 'Open the Companion menu');
    button.style.cssText = 'position:fixed;right:12px;bottom:12px;z-index:2147483647;'
      + 'padding:10px 16px;border:0;border-radius:20px;background:#1e3a5f;color:#fff;font:600 14px sans-serif';
    button.addEventListener('click', () => window.Capacitor.Plugins.CompanionUpdates.menu());
    document.body.appendChild(button);
  };
  if (document.body) add();
  else document.addEventListener('DOMContentLoaded', add);
})();
